/*
 * Checks the drawer's rows and the intents its Rate and Feedback options start, then the settings
 * screen reached from the Notifications option. Started activities are read back from
 * Robolectric's shadow instead of being launched. The notification topic set is reached by
 * reflection, so the test can seed it and later see the topic removed.
 */
package com.cymenex.app.kamvasna;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import com.cymenex.app.kamvasna.activity.MainActivity;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.fragment.CategoryListFragment;
import com.cymenex.app.kamvasna.fragment.SettingFragment;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Set;

import static com.cymenex.app.kamvasna.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private MainActivity mActivity;

    @Before
    public void setUp() {
        reset();
        mActivity = startMain(null);
    }

    @Test
    public void theDrawerListsItsOptionsAndRateAndFeedbackStartTheirIntents() {
        RecyclerView drawer = mActivity.findViewById(R.id.recycler_view_drawer);
        // There are seven options, so the last one, Offline stories, sits at position 6.
        assertEquals(7, drawer.getAdapter().getItemCount());
        assertEquals("Offline stories", text(row(drawer, R.id.recycler_view_drawer, 6), R.id.text_view_drawer_title));

        openDrawerOption(mActivity, Constants.DRAWER_OPTION_RATE);
        // By default Robolectric records any start without resolving it, so the market link goes
        // through.
        assertEquals(Uri.parse("market://details?id=com.cymenex.app.kamvasna"), shadowOf(mActivity).getNextStartedActivity().getData());

        // Without a market app the store's web page opens instead.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cymenex.app.kamvasna"));
        // Only the web intent resolves; with checking on, starting an intent that resolves to
        // nothing throws ActivityNotFoundException.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openDrawerOption(mActivity, Constants.DRAWER_OPTION_RATE);
        assertEquals(web.getData(), shadowOf(mActivity).getNextStartedActivity().getData());
        // Checking is turned off again so the chooser starts without a resolver.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        openDrawerOption(mActivity, Constants.DRAWER_OPTION_FEEDBACK);
        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the email intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        // Leaving for another app does not change the screen.
        assertTrue(screen(mActivity) instanceof CategoryListFragment);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void settingsSaveTheNotificationTopicAndTurnTheLockOff() throws Exception {
        SharedPreferences settings = mActivity.getSharedPreferences(Constants.SHARED_PREFERENCE_SETTING, Context.MODE_PRIVATE);
        // The lock is on, so the lock switch starts checked and enabled.
        settings.edit().putBoolean(Constants.LOCK_STATUS, true).apply();
        // Reads FirebaseMessaging's private mTopics set to mark the app as subscribed before the
        // screen opens.
        Field topicsField = FirebaseMessaging.class.getDeclaredField("mTopics");
        topicsField.setAccessible(true);
        Set<String> topics = (Set<String>) topicsField.get(FirebaseMessaging.getInstance());
        topics.add(Constants.FIRBASE_NOTIFICATION_SUBSCRIBE_TOPIC);

        openDrawerOption(mActivity, Constants.DRAWER_OPTION_NOTIFICATIONS);
        assertTrue(screen(mActivity) instanceof SettingFragment);
        Switch notification = mActivity.findViewById(R.id.switch_notification);
        Switch lock = mActivity.findViewById(R.id.switch_lock);
        assertTrue(notification.isChecked() && lock.isChecked() && lock.isEnabled());
        notification.setChecked(false);
        lock.setChecked(false);
        // Turning the lock off also disables its switch.
        assertFalse(lock.isEnabled());
        mActivity.onBackPressed();
        // The checks run after leaving the screen, so they hold whether values are saved on each
        // toggle or on exit.
        idle();

        // The default is true, so only a stored false passes.
        assertFalse(settings.getBoolean(Constants.SETTING_NOTIFICATION, true));
        assertFalse(settings.getBoolean(Constants.LOCK_STATUS, true));
        assertFalse(topics.contains(Constants.FIRBASE_NOTIFICATION_SUBSCRIBE_TOPIC));
    }
}
