/*
 * Lists the stored user messages with the shared list base class, reading them as JSON from the
 * notification-message preferences. Tapping an item replaces the container with that message's
 * MessageContentFragment, and each request for the toolbar title also unlocks the drawer.
 */
package com.cymenex.app.kamvasna.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymenex.app.kamvasna.R;
import com.cymenex.app.kamvasna.adapter.KamBaseAdapter;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.model.UserMessage;

import java.util.List;

public class MessageListFragment extends BaseListFragment<UserMessage> {

    public static MessageListFragment newInstance() {
        return new MessageListFragment();
    }

    /**
     * Empty because newInstance passes no arguments.
     */
    @Override
    protected void updateFromBundleData() {

    }

    @Override
    public void onItemClick(UserMessage item) {
        MessageContentFragment messageContentFragment = MessageContentFragment.newInstance(item);
        replace(R.id.container, messageContentFragment);
    }

    @Override
    protected String getToolbarTitle() {
        // The drawer mode is set here as a side effect whenever the title is requested.
        updateDrawerStatus();
        return getString(R.string.lbl_notification_message);
    }

    @Override
    protected KamBaseAdapter<UserMessage> getAdapter() {
        return new KamBaseAdapter<>();
    }

    @Override
    protected void getAdapterData() {
        // Hidden at once because the preference read below finishes synchronously.
        mProgressBar.setVisibility(View.GONE);

        SharedPreferences preferences = getActivity().getSharedPreferences(Constants.SHARED_PREFERNCE_NOTIFICATION_MESSAGE, Context.MODE_PRIVATE);

        // Gson returns null for the empty default, which the null check below covers by leaving
        // the adapter untouched.
        String json = preferences.getString(Constants.USER_MESSAGE_LIST, "");
        List<UserMessage> messageList = new Gson().fromJson(json, new TypeToken<List<UserMessage>>() {
        }.getType());

        if (messageList != null) {
            mRecyclerAdapter.setData(messageList);
        }
    }



    private void updateDrawerStatus() {
        if (mOnFragmentChangeListenerListener != null) {
            mOnFragmentChangeListenerListener.setDrawerMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }
}
