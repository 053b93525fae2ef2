/*
 * Stand-in for the Firebase Realtime Database client: a node of the in-memory tree as read.
 */
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String mKey;
    private final Object mValue;

    DataSnapshot(String key, Object value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * A leaf's value, a Map of the node's children, or null where nothing is stored.
     */
    public Object getValue() {
        return mValue;
    }

    public <T> T getValue(Class<T> valueType) {
        if (mValue == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(mValue), valueType);
    }

    /**
     * The children in the order of the query that read this node; theirs are in key order.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mValue instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) mValue).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), Query.ordered(entry.getValue(), null, 0)));
            }
        }
        return children;
    }
}
