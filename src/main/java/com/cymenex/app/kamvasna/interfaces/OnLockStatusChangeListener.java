package com.cymenex.app.kamvasna.interfaces;

/**
 * Two argument-free callbacks: one confirms setting a lock, one confirms unlocking.
 */
public interface OnLockStatusChangeListener {
    void onLockSetConfirmation();

    void onUnLockConfirmation();
}
