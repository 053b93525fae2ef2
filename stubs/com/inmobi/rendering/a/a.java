/*
 * Stand-in for the InMobi ads SDK (an ad service): a click to ping, b its URL.
 */
package com.inmobi.rendering.a;

import java.util.Map;

public class a {

    final String b;
    final Map extras;
    final boolean flag;
    final boolean overWebView;
    final int retries;

    a(String url, boolean flag, boolean overWebView, int retries) {
        this(url, null, flag, overWebView, retries);
    }

    a(String url, Map extras, boolean flag, int retries) {
        this(url, extras, flag, false, retries);
    }

    private a(String url, Map extras, boolean flag, boolean overWebView, int retries) {
        this.b = url;
        this.extras = extras;
        this.flag = flag;
        this.overWebView = overWebView;
        this.retries = retries;
    }
}
