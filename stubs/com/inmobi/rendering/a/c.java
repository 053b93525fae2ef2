/*
 * Stand-in for the InMobi ads SDK's click pinger (an ad service), which the sources' c$1..c$3
 * threads hand their clicks to: it keeps the clicks, in order. It has no anonymous or inner class
 * numbered 1 to 3, since those names are the sources'.
 */
package com.inmobi.rendering.a;

import java.util.ArrayList;
import java.util.List;

public class c {

    static final Retries j = new Retries();

    final List<a> clicks = new ArrayList<>();

    static void access$3500(c owner, a click) {
        synchronized (owner.clicks) {
            owner.clicks.add(click);
        }
    }

    static final class Retries {
        final int a = 3;
    }
}
