/*
 * Stand-in for the Firebase Realtime Database client: a view of a node of FirebaseDatabase's
 * in-memory tree, ordered and limited as the server orders and limits it.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase mDatabase;
    final List<String> mPath;
    private final String mOrderByChild;
    private final int mLimitToLast;

    Query(FirebaseDatabase database, List<String> path, String orderByChild, int limitToLast) {
        mDatabase = database;
        mPath = Collections.unmodifiableList(path);
        mOrderByChild = orderByChild;
        mLimitToLast = limitToLast;
    }

    public Query orderByKey() {
        return new Query(mDatabase, mPath, null, mLimitToLast);
    }

    /**
     * Where an order is already set on the query, the real client throws IllegalArgumentException.
     * This stub just replaces the order, as orderByKey does too.
     */
    public Query orderByChild(String child) {
        return new Query(mDatabase, mPath, child, mLimitToLast);
    }

    /**
     * A limit of zero or less means no limit in ordered, whereas the real client throws
     * IllegalArgumentException for such a limit and for setting a second one.
     */
    public Query limitToLast(int limit) {
        return new Query(mDatabase, mPath, mOrderByChild, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        mDatabase.register(this, listener, null, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        mDatabase.register(this, listener, null, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        mDatabase.register(this, null, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mDatabase.unregister(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        mDatabase.unregister(this, listener);
    }

    DataSnapshot snapshot() {
        return new DataSnapshot(mPath.isEmpty() ? null : mPath.get(mPath.size() - 1), ordered(mDatabase.get(mPath), mOrderByChild, mLimitToLast));
    }

    /**
     * The node's children in the query's order, the last limit of them where a limit is set.
     */
    static Object ordered(Object value, final String orderByChild, int limitToLast) {
        if (!(value instanceof Map)) {
            return value;
        }
        final Map<?, ?> node = (Map<?, ?>) value;
        List<String> keys = new ArrayList<>();
        for (Object key : node.keySet()) {
            keys.add((String) key);
        }
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                if (orderByChild != null) {
                    int byChild = compareValues(childValue(node.get(a), orderByChild), childValue(node.get(b), orderByChild));
                    if (byChild != 0) {
                        return byChild;
                    }
                }
                return compareKeys(a, b);
            }
        });
        if (limitToLast > 0 && keys.size() > limitToLast) {
            keys = keys.subList(keys.size() - limitToLast, keys.size());
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (String key : keys) {
            result.put(key, node.get(key));
        }
        return result;
    }

    private static Object childValue(Object node, String child) {
        return node instanceof Map ? ((Map<?, ?>) node).get(child) : null;
    }

    /**
     * Keys that are integers come first, in numeric order, then the others as strings.
     */
    static int compareKeys(String a, String b) {
        Long first = asInteger(a);
        Long second = asInteger(b);
        if (first != null && second != null) {
            return first.compareTo(second);
        }
        if (first != null || second != null) {
            return first != null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    private static Long asInteger(String key) {
        try {
            return Long.parseLong(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Missing values first, then false, true, numbers ascending, strings, and nodes last.
     */
    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Boolean || a instanceof String) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        return value instanceof String ? 3 : 4;
    }
}
