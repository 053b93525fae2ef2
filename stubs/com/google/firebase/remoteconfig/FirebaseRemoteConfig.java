/*
 * Stand-in for Firebase Remote Config (a server platform that can't be had here): values come in
 * through setDefaults; a key with no value reads as false and 0, as with the real client.
 */
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig sInstance;

    private final Map<String, Object> mValues = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        mValues.clear();
        mValues.putAll(defaults);
    }

    public synchronized boolean getBoolean(String key) {
        Object value = mValues.get(key);
        return value != null && Boolean.parseBoolean(value.toString());
    }

    public synchronized long getLong(String key) {
        Object value = mValues.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
