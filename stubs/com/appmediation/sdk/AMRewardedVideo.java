/*
 * Stand-in for the AppMediation ads SDK (an ad service): showing a rewarded video brings up nothing
 * here. The listener is kept; only a test calls it, as a watched video would.
 */
package com.appmediation.sdk;

import android.app.Activity;

import com.appmediation.sdk.listeners.AMRewardedListener;

public class AMRewardedVideo {

    private static AMRewardedListener sListener;

    public static void show(Activity activity) {
    }

    public static void setListener(AMRewardedListener listener) {
        sListener = listener;
    }
}
