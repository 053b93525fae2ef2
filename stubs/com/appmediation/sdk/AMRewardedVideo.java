/*
 * Stand-in for the AppMediation ads SDK (an ad service): showing a rewarded video brings up nothing
 * here, so the listener is never called.
 */
package com.appmediation.sdk;

import android.app.Activity;

import com.appmediation.sdk.listeners.AMRewardedListener;

public class AMRewardedVideo {

    public static void show(Activity activity) {
    }

    public static void setListener(AMRewardedListener listener) {
    }
}
