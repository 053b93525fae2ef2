/*
 * Stand-in for Firebase Cloud Messaging (a server platform that can't be had here): keeps the set of
 * topics this app is subscribed to.
 */
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static FirebaseMessaging sInstance;

    private final Set<String> mTopics = new HashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    public synchronized void subscribeToTopic(String topic) {
        mTopics.add(topic);
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        mTopics.remove(topic);
    }
}
