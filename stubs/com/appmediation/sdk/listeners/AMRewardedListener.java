/*
 * Stand-in for the AppMediation ads SDK (an ad service): what a rewarded video reports.
 */
package com.appmediation.sdk.listeners;

import com.appmediation.sdk.models.AMError;

public interface AMRewardedListener {
    void onShowed();

    void onLoaded(String placement, String network);

    void onFailed(AMError error);

    void onCompleted(String placement, String network);

    void onClosed();

    void onClicked();
}
