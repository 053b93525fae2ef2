/*
 * Lets the user toggle push notifications and a lock flag, both kept in the settings shared
 * preferences. onCreateView loads each value into a field and wires a switch that only updates
 * that field. Nothing is written until onPause, when saveSetting subscribes to or unsubscribes
 * from the Firebase topic and stores both flags. A change therefore takes effect only once the
 * screen pauses, and onCreateView must run first so that mSharedPreferences is set.
 */
package com.cymenex.app.kamvasna.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.google.firebase.messaging.FirebaseMessaging;
import com.cymenex.app.kamvasna.R;
import com.cymenex.app.kamvasna.constant.Constants;

public class SettingFragment extends BaseFragment {

    private boolean mIsLocked;
    private boolean mIsNotificationEnabled;
    private SharedPreferences mSharedPreferences;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        mSharedPreferences = getActivity().getSharedPreferences(Constants.SHARED_PREFERENCE_SETTING, Context.MODE_PRIVATE);
        updateDrawerStatus();
        Switch switchNotification = (Switch) view.findViewById(R.id.switch_notification);
        // Notifications default to on and the lock defaults to off when nothing has been stored
        // yet.
        mIsNotificationEnabled = mSharedPreferences.getBoolean(Constants.SETTING_NOTIFICATION, true);
        switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsNotificationEnabled = isChecked;
            }
        });
        // The listener is registered before setChecked, so if this call changes the state it fires
        // and writes back the same stored value.
        switchNotification.setChecked(mIsNotificationEnabled);
        final Switch switchLocker = (Switch) view.findViewById(R.id.switch_lock);
        mIsLocked = mSharedPreferences.getBoolean(Constants.LOCK_STATUS,false);
        switchLocker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Enabled state follows checked state: turning the lock off disables the switch,
                // so here a lock can be removed but never set. For example, stored true starts
                // enabled and checked; after the user unchecks it, mIsLocked is false, the switch
                // greys out, and false is saved on pause.
                switchLocker.setEnabled(mIsLocked = isChecked);
            }
        });
        // If the stored value is false, the switch starts disabled and unchecked.
        switchLocker.setEnabled(mIsLocked);
        switchLocker.setChecked(mIsLocked);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        saveSetting();
    }

    private void saveSetting() {
        // The topic call is made on every pause, even when the switch was not changed.
        if (mIsNotificationEnabled) {
            FirebaseMessaging.getInstance().subscribeToTopic(Constants.FIRBASE_NOTIFICATION_SUBSCRIBE_TOPIC);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(Constants.FIRBASE_NOTIFICATION_SUBSCRIBE_TOPIC);
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(Constants.SETTING_NOTIFICATION, mIsNotificationEnabled);
        editor.putBoolean(Constants.LOCK_STATUS,mIsLocked);
        editor.apply();
    }

    /**
     * Unlocks the drawer, as the offline list does.
     */
    private void updateDrawerStatus() {
        // With no listener attached, nothing changes.
        if (mOnFragmentChangeListenerListener != null) {
            mOnFragmentChangeListenerListener.setDrawerMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mOnFragmentChangeListenerListener.setDrawerMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }
}
