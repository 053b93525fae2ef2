/*
 * Stand-in for the AppMediation ads SDK (an ad service): showing an interstitial brings up nothing
 * here.
 */
package com.appmediation.sdk;

import android.app.Activity;

public class AMInterstitial {

    public static void show(Activity activity) {
    }
}
