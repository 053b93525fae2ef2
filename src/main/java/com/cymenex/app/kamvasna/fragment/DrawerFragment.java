/*
 * Hosts the navigation drawer list and routes the main container between content screens.
 * onCreateView loads the drawer entries from a bundled JSON asset into a RecyclerView, and each
 * tapped entry's id goes to setFragment. setFragment picks the target screen, trims the back stack
 * and replaces the container. The lock flag in the private settings preferences decides the first
 * screen: the lock screen when the flag is set, otherwise the category list, or, when opened from
 * a notification, the category list with the message list on top. Each child screen gets this
 * fragment as its drawer-mode listener, and setDrawerMode and setToolbarNavigation pass those
 * calls on to the activity's listener when one is attached.
 */
package com.cymenex.app.kamvasna.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymenex.app.kamvasna.R;
import com.cymenex.app.kamvasna.activity.MainActivity;
import com.cymenex.app.kamvasna.adapter.DrawerRecyclerAdapter;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.interfaces.OnItemClickListener;
import com.cymenex.app.kamvasna.interfaces.OnLockStatusChangeListener;
import com.cymenex.app.kamvasna.model.DrawerTitle;
import com.cymenex.app.kamvasna.utils.DataUtils;

import java.util.List;

public class DrawerFragment extends BaseFragment implements MainActivity.OnFragmentChangeListener {


    /**
     * Defaults to the normal flow, so only the notification flow needs the int overload.
     */
    public static DrawerFragment newInstance() {
        return newInstance(Constants.NORMAL_FLOW_INTENT);
    }

    /**
     * The flow type is kept in the arguments bundle, which onCreateView and the unlock callback in
     * setFragment read back later; a fragment built without this factory would have no arguments
     * to read.
     */
    public static DrawerFragment newInstance(int fragmentType) {
        DrawerFragment drawerFragment = new DrawerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.INTENT_TYPE, fragmentType);
        drawerFragment.setArguments(bundle);
        return drawerFragment;
    }


    /**
     * Mirrors the saved lock status; it is read in onCreateView and read again each time the lock
     * screen is opened, so a change saved in between is picked up there.
     */
    private boolean mIsLockEnabled;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_drawer, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_drawer);

        DataUtils dataUtils = new DataUtils(getContext());

        // The TypeToken subclass keeps the List<DrawerTitle> element type at runtime, which Gson
        // needs because erasure would otherwise drop it.
        List<DrawerTitle> titleList = new Gson().fromJson(dataUtils.getJsonStringFromAsset("drawer_title.json"), new TypeToken<List<DrawerTitle>>() {
        }.getType());

        DrawerRecyclerAdapter drawerRecyclerAdapter = new DrawerRecyclerAdapter(titleList);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(drawerRecyclerAdapter);

        drawerRecyclerAdapter.setOnItemClickListener(new OnItemClickListener<DrawerTitle>() {
            @Override
            public void onItemClick(DrawerTitle item) {
                // Item ids share the DRAWER_OPTION constants that setFragment branches on.
                setFragment(item.getId());
            }
        });


        SharedPreferences preferences = getActivity().getSharedPreferences(Constants.SHARED_PREFERENCE_SETTING, Context.MODE_PRIVATE);
        // A missing key reads as false, so a fresh install starts without the lock.
        mIsLockEnabled = preferences.getBoolean(Constants.LOCK_STATUS, false);


        final Bundle bundle = getArguments();

        // The notification route is taken only when unlocked; when locked, the lock screen is
        // shown and its unlock callback repeats this same routing.
        if (!mIsLockEnabled && bundle.getInt(Constants.INTENT_TYPE, Constants.NORMAL_FLOW_INTENT) == Constants.NOTIFICATION_FLOW_INTENT) {
            // Category goes in first and then the message list replaces it, so after unwinding to
            // depth 0 the message list sits over the category screen.
            popBackStackUpTo(0);
            setFragment(Constants.DRAWER_OPTION_CATEGORY);
            setFragment(Constants.DRAWER_OPTION_NOTIFICATION_MESSAGE);
        } else {
            setFragment(mIsLockEnabled ? Constants.DRAWER_OPTION_PROTECT : Constants.DRAWER_OPTION_CATEGORY);
        }


        return view;
    }

    /**
     * A type that matches no branch changes nothing beyond the drawer mode set by closeDrawer.
     * Content screens call popBackStackUpTo with 1, except the category list, which uses 0;
     * feedback and rate start other activities and leave the stack as it is.
     */
    public void setFragment(int type) {
        closeDrawer();

        // Captured as final so the anonymous unlock listener below can read the flow type when it
        // fires later.
        final Bundle bundle = getArguments();

        if (type == Constants.DRAWER_OPTION_NOTIFICATIONS) {
            popBackStackUpTo(1);
            SettingFragment settingFragment = SettingFragment.newInstance();
            settingFragment.setDrawerModeListener(this);
            replace(R.id.container, settingFragment);

        } else if (type == Constants.DRAWER_OPTION_PROTECT) {

            popBackStackUpTo(1);
            SharedPreferences preferences = getActivity().getSharedPreferences(Constants.SHARED_PREFERENCE_SETTING, Context.MODE_PRIVATE);
            mIsLockEnabled = preferences.getBoolean(Constants.LOCK_STATUS, false);
            // 0 is used when no PIN value is stored; LockFragment compares the entered sum against
            // this value.
            int existingPassSum = preferences.getInt(Constants.PIN_VALUE, 0);

            LockFragment lockFragment = LockFragment.newInstance(mIsLockEnabled, existingPassSum);
            lockFragment.setDrawerModeListener(this);

            lockFragment.setLockStatusListener(new OnLockStatusChangeListener() {
                @Override
                public void onLockSetConfirmation() {
                    // After a new lock is set, the user lands on the category list.
                    setFragment(Constants.DRAWER_OPTION_CATEGORY);
                }

                @Override
                public void onUnLockConfirmation() {
                    if (bundle.getInt(Constants.INTENT_TYPE, Constants.NORMAL_FLOW_INTENT) == Constants.NOTIFICATION_FLOW_INTENT) {

                        popBackStackUpTo(0);
                        setFragment(Constants.DRAWER_OPTION_CATEGORY);
                        setFragment(Constants.DRAWER_OPTION_NOTIFICATION_MESSAGE);
                    } else {
                        setFragment(Constants.DRAWER_OPTION_CATEGORY);
                    }
                }
            });

            replace(R.id.container, lockFragment);
        } else if (type == Constants.DRAWER_OPTION_FEEDBACK) {
            sendFeedback();
        } else if (type == Constants.DRAWER_OPTION_RATE) {
            final String appPackageName = getActivity().getPackageName();
            try {
                // Tries the store app's URI first; if no activity handles it, the catch opens the
                // same listing as a web page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }

        } else if (type == Constants.DRAWER_OPTION_NOTIFICATION_MESSAGE) {

            popBackStackUpTo(1);
            MessageListFragment messageListFragment = MessageListFragment.newInstance();
            messageListFragment.setDrawerModeListener(this);
            replace(R.id.container, messageListFragment);
        } else if (type == Constants.DRAWER_OPTION_OFFLINE_STORY) {
            popBackStackUpTo(1);
            OfflineArticleListFragment articleListFragment = OfflineArticleListFragment.newInstance();
            articleListFragment.setDrawerModeListener(this);
            replace(R.id.container, articleListFragment);
        } else if (type == Constants.DRAWER_OPTION_CATEGORY) {

            popBackStackUpTo(0);
            CategoryListFragment categoryListFragment = CategoryListFragment.newInstance();
            categoryListFragment.setDrawerModeListener(this);
            replace(R.id.container, categoryListFragment);
        }
    }

    /**
     * Only sets the drawer to LOCK_MODE_UNLOCKED through the activity listener, and does nothing
     * when no listener is attached.
     */
    public void closeDrawer() {
        if (mOnFragmentChangeListenerListener != null) {
            mOnFragmentChangeListenerListener.setDrawerMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void setDrawerMode(int mode) {
        if (mOnFragmentChangeListenerListener != null) {
            mOnFragmentChangeListenerListener.setDrawerMode(mode);
        }
    }

    @Override
    public void setToolbarNavigation(boolean hasNavigation) {
        if (mOnFragmentChangeListenerListener != null) {
            mOnFragmentChangeListenerListener.setToolbarNavigation(hasNavigation);
        }
    }

    public void sendFeedback() {

        // ACTION_SENDTO with a mailto URI limits the handlers to apps that send email.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Suggestion for improvement");
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser makes the user pick a mail app each time instead of using a saved default.
        Intent chooserIntent = Intent.createChooser(emailIntent, "Send Suggestion Using Email");
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chooserIntent);
    }
}
