/*
 * Stand-in for Firebase Cloud Messaging: a pushed message. The constructor is where the messaging
 * server's part hands a message in.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> mData;

    public RemoteMessage(Map<String, String> data) {
        mData = data;
    }

    public Map<String, String> getData() {
        return mData;
    }
}
