/*
 * Handles each incoming Firebase data message. It reads the stored message list, builds a
 * UserMessage from the data keys with the receive time as its timestamp, puts it at the front of
 * the list and saves the list as JSON. It then downloads the main image and posts a notification
 * with a custom layout. onMessageReceived sets the userMessageList field that saveMessageList
 * reads, so saveMessageList depends on being called after it.
 */
package com.cymenex.app.kamvasna.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymenex.app.kamvasna.R;
import com.cymenex.app.kamvasna.activity.MainActivity;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.model.UserMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    UserMessage userMessage;
    List<UserMessage> userMessageList;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        SharedPreferences sharedPreferences = getSharedPreferences(Constants.SHARED_PREFERNCE_NOTIFICATION_MESSAGE, MODE_PRIVATE);
        String jsonList = sharedPreferences.getString(Constants.USER_MESSAGE_LIST, "");
        Gson gson = new Gson();
        // With nothing stored yet, Gson returns null for the empty string, and a new list is
        // created below.
        userMessageList = gson.fromJson(jsonList, new TypeToken<List<UserMessage>>() {
        }.getType());
        // Integer.parseInt throws NumberFormatException when categoryType or id is missing or not
        // numeric, which ends handling before anything is saved.
        int categoryType = Integer.parseInt(remoteMessage.getData().get("categoryType"));
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        String imageUrlMain = remoteMessage.getData().get("imageUrlMain");
        String link = remoteMessage.getData().get("link");
        int id = Integer.parseInt(remoteMessage.getData().get("id"));
        Long timestamp = System.currentTimeMillis();
        String imageIconUrl = remoteMessage.getData().get("imageUrlIcon");
        // The id round-trips through int, so a sent "007" is stored as "7".
        userMessage = new UserMessage("" + id, categoryType, title, message, link, imageUrlMain, timestamp, imageIconUrl);
        if (userMessageList == null) {
            userMessageList = new ArrayList<>();
        }
        // Inserting at index 0 keeps the newest message first.
        userMessageList.add(0, userMessage);
        saveMessageList();
        // The list is saved before the download, so the message is kept even when the image fails
        // and a null bitmap is passed on.
        Bitmap imageBitmap = getBitmapFromUrl(imageUrlMain);
        sendNotification(title, message, imageBitmap);
    }

    public void saveMessageList() {
        Gson gson = new Gson();
        String json = gson.toJson(userMessageList);
        SharedPreferences sharedPreferences = getSharedPreferences(Constants.SHARED_PREFERNCE_NOTIFICATION_MESSAGE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Constants.USER_MESSAGE_LIST, json).apply();
    }

    public void sendNotification(String title, String desc, Bitmap imageBitmap) {

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(Constants.INTENT_TYPE, Constants.NOTIFICATION_FLOW_INTENT);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and FLAG_ONE_SHOT: the intent opens MainActivity in notification mode and
        // can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        DateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        String time = dateFormat.format(calendar.getTime());
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);
        // The message must be non-null because length() is called on it. For example, a
        // 50-character message shows its first 42 characters plus "...", 45 in all.
        if (desc.length() > 42) {
            remoteViews.setTextViewText(R.id.text_article_heading, desc.substring(0, 42) + "...");
        } else {
            remoteViews.setTextViewText(R.id.text_article_heading, desc);
        }
        // Titles keep 38 characters before "..." is added, so a 40-character title shows as 41.
        if (title.length() > 38) {
            remoteViews.setTextViewText(R.id.text_title, title.substring(0, 38) + "...");
        } else {
            remoteViews.setTextViewText(R.id.text_title, title);
        }
        remoteViews.setTextViewText(R.id.text_view_notf_time, time);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContent(remoteViews)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(imageBitmap))
                .setContentIntent(pendingIntent);

        Notification notification = notificationBuilder.build();
        // The expanded view reuses the same custom layout as the collapsed one.
        notification.bigContentView = remoteViews;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        if (notificationManager != null) {
            // The fixed id 1 makes each new notification replace the previous one.
            notificationManager.notify(1, notification);
        }
    }

    /**
     * Any exception, including a missing or malformed URL, is caught, and the method returns null.
     */
    public Bitmap getBitmapFromUrl(String imageUrl) {
        Bitmap myBitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // The connection and its socket are let go whether or not the image came.
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myBitmap;
    }
}
