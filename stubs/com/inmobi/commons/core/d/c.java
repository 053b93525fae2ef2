/*
 * Stand-in for the InMobi ads SDK (an ad service): takes error reports and logs them.
 */
package com.inmobi.commons.core.d;

import android.util.Log;

public class c {

    private static final c sInstance = new c();

    public static c a() {
        return sInstance;
    }

    public void a(b report) {
        Log.e("InMobi", "error report", report.exception);
    }
}
