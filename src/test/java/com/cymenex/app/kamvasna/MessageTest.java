/*
 * Drives push data through the Firebase messaging service under Robolectric and follows the
 * notification it posts into MainActivity. push hands a data map to a fresh service and reads back
 * the notification posted under id 1. tap replays that notification's saved content intent and
 * starts the main activity with its INTENT_TYPE. The tests check that the list shows the newest
 * message first, that a lock comes before the messages, that long notification text is cut, and
 * what each message's button does.
 */
package com.cymenex.app.kamvasna;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.cymenex.app.kamvasna.activity.MainActivity;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.fragment.LockFragment;
import com.cymenex.app.kamvasna.fragment.MessageContentFragment;
import com.cymenex.app.kamvasna.fragment.MessageListFragment;
import com.cymenex.app.kamvasna.service.MyFireBaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static com.cymenex.app.kamvasna.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void setUp() {
        reset();
    }

    /**
     * Each call builds a new service and passes a RemoteMessage made only of data fields; a null
     * link is stored as a null value. The result is whatever is held under id 1, so a second push
     * in the same test returns the newer notification.
     */
    private static Notification push(String id, String categoryType, String title, String message, String link) {
        Map<String, String> data = new HashMap<>();
        data.put("id", id);
        data.put("categoryType", categoryType);
        data.put("title", title);
        data.put("message", message);
        data.put("link", link);
        Robolectric.setupService(MyFireBaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        // Android 8+ drops a notification without a channel from an app that targets 26 or more
        assertTrue(RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion < 26 || notification.getChannelId() != null);
        return notification;
    }

    /**
     * The PendingIntent is not fired: its saved intent is read, checked to target MainActivity,
     * and only the INTENT_TYPE extra is passed on, with 0 when it is absent.
     */
    private static MainActivity tap(Notification notification) {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return startMain(intent.getIntExtra("INTENT_TYPE", 0));
    }

    @Test
    public void aPushedMessageIsSavedFirstAndItsNotificationOpensTheMessageList() {
        // The message pushed last shows in row 0 and the earlier one in row 1, so both are stored
        // before either notification is tapped, newest first.
        push("1", "0", "Older news", "An update", null);
        MainActivity activity = tap(push("2", "1", "A new app", "Try our new app", "com.example.other"));
        assertTrue(screen(activity) instanceof MessageListFragment);
        assertEquals("A new app", text(row(screen(activity).getView(), R.id.recycler_view_main, 0), R.id.text_view_title));
        assertEquals("Older news", text(row(screen(activity).getView(), R.id.recycler_view_main, 1), R.id.text_view_title));
    }

    @Test
    public void withALockTheNotificationOpensTheMessagesAfterTheUnlock() {
        // The lock is set in the settings preferences before the tap, so the notification's intent
        // lands on the lock and the list appears only once PIN 9 is entered.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SHARED_PREFERENCE_SETTING, Context.MODE_PRIVATE).edit()
                .putBoolean(Constants.LOCK_STATUS, true).putInt(Constants.PIN_VALUE, 9).apply();
        MainActivity activity = tap(push("1", "0", "News", "An update", null));
        assertTrue(screen(activity) instanceof LockFragment);
        LockTest.enter(activity, 9);
        assertTrue(screen(activity) instanceof MessageListFragment);
    }

    @Test
    public void theNotificationCutsLongTextAt42AndTitlesAt38() {
        // The title is 40 characters, 2 over its limit of 38, and the message is well over 42, so
        // each keeps its first 38 or 42 characters followed by "...".
        String title = "A title that runs on well past the limit";
        String message = "A message that runs on and on, well past the forty-two characters";
        Notification notification = push("3", "0", title, message, null);
        // The notification uses custom RemoteViews, so they are inflated into a throwaway
        // FrameLayout to read their TextViews.
        View view = notification.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals(title.substring(0, 38) + "...", text(view, R.id.text_title));
        assertEquals(message.substring(0, 42) + "...", text(view, R.id.text_article_heading));

        // Text under the limits is shown as it is, with no "..." added.
        view = push("4", "0", "Short", "Short text", null).contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("Short", text(view, R.id.text_title));
        assertEquals("Short text", text(view, R.id.text_article_heading));
    }

    @Test
    public void aMessageShowsAndItsButtonGoesBackOrOpensTheMarketLink() {
        push("1", "0", "Older news", "An update", null);
        MainActivity activity = tap(push("2", "1", "A new app", "Try our new app", "com.example.other"));
        // Row 0 is the message with a link, so its screen shows the lets_go button.
        row(screen(activity).getView(), R.id.recycler_view_main, 0).performClick();
        idle();
        assertTrue(screen(activity) instanceof MessageContentFragment);
        assertEquals("A new app", text(screen(activity).getView(), R.id.text_view_notification_title));
        assertEquals("Try our new app", text(screen(activity).getView(), R.id.text_view_notification_message));
        assertEquals(activity.getString(R.string.lets_go), text(screen(activity).getView(), R.id.button_notification_install));
        // With a link set, the button starts the market details page for that package instead of
        // closing the message.
        screen(activity).getView().findViewById(R.id.button_notification_install).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.other"), shadowOf(activity).getNextStartedActivity().getData());

        // Back returns to the list so that the older message, which has no link, can be opened
        // from row 1; its got_it button just goes back to the list.
        activity.onBackPressed();
        idle();
        row(screen(activity).getView(), R.id.recycler_view_main, 1).performClick();
        idle();
        assertEquals(activity.getString(R.string.got_it), text(screen(activity).getView(), R.id.button_notification_install));
        screen(activity).getView().findViewById(R.id.button_notification_install).performClick();
        idle();
        assertTrue(screen(activity) instanceof MessageListFragment);
    }
}
