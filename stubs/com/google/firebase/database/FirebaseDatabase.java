/*
 * Stand-in for the Firebase Realtime Database client (not served, and its server can't be had
 * here): the database is a small in-memory JSON tree that does the server's work. It starts empty,
 * or from the JSON file that the system property "firebase.database" names.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the whole database as one in-memory tree with no server, connection or disk cache behind
 * it. Here getInstance needs no initialized FirebaseApp: it loads the tree from the JSON file
 * named by the system property firebase.database, or starts empty.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase sInstance;

    private Object mRoot;
    private final List<Registration> mRegistrations = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(String jsonFile) {
        if (jsonFile != null) {
            try {
                mRoot = toTree(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(jsonFile)), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new IllegalStateException("Can't read the database " + jsonFile, e);
            }
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase(System.getProperty("firebase.database"));
        }
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /**
     * JSON as the tree holds it: objects as maps, whole numbers as Long, other leaves as they are.
     * Arrays are stored as Firebase stores them, as nodes keyed by index. Empty nodes are dropped.
     */
    static Object toTree(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                double number = primitive.getAsDouble();
                return number == Math.rint(number) && Math.abs(number) < 9e15 ? (Object) primitive.getAsLong() : number;
            }
            return primitive.getAsString();
        }
        Map<String, Object> node = new LinkedHashMap<>();
        if (element.isJsonArray()) {
            for (int i = 0; i < element.getAsJsonArray().size(); i++) {
                putChild(node, String.valueOf(i), toTree(element.getAsJsonArray().get(i)));
            }
        } else {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                putChild(node, entry.getKey(), toTree(entry.getValue()));
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(Map<String, Object> node, String key, Object value) {
        if (value == null) {
            node.remove(key);
        } else {
            node.put(key, value);
        }
    }

    synchronized Object get(List<String> path) {
        Object node = mRoot;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    synchronized void set(List<String> path, Object value) {
        if (path.isEmpty()) {
            mRoot = value;
        } else {
            // Builds the parents that are missing, then prunes those left empty by a removal.
            List<Map<String, Object>> parents = new ArrayList<>();
            if (!(mRoot instanceof Map)) {
                mRoot = new LinkedHashMap<String, Object>();
            }
            Map<String, Object> node = (Map<String, Object>) mRoot;
            for (String key : path.subList(0, path.size() - 1)) {
                parents.add(node);
                if (!(node.get(key) instanceof Map)) {
                    node.put(key, new LinkedHashMap<String, Object>());
                }
                node = (Map<String, Object>) node.get(key);
            }
            putChild(node, path.get(path.size() - 1), value);
            for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                node = parents.get(i);
                node.remove(path.get(i));
            }
            if (((Map<?, ?>) mRoot).isEmpty()) {
                mRoot = null;
            }
        }
        for (Registration registration : new ArrayList<>(mRegistrations)) {
            if (registration.isUnder(path)) {
                dispatch(registration);
            }
        }
    }

    synchronized void register(Query query, ValueEventListener valueListener, ChildEventListener childListener, boolean once) {
        Registration registration = new Registration(query, valueListener, childListener);
        if (!once) {
            mRegistrations.add(registration);
        }
        dispatch(registration);
    }

    /**
     * Stops the listener at the query's node; nothing already on its way reaches it either.
     */
    synchronized void unregister(Query query, Object listener) {
        for (Registration registration : new ArrayList<>(mRegistrations)) {
            if (registration.query.mPath.equals(query.mPath)
                    && (registration.valueListener == listener || registration.childListener == listener)) {
                registration.removed = true;
                mRegistrations.remove(registration);
            }
        }
    }

    /**
     * Listeners hear from the database on the main thread, as the real client posts them.
     */
    private void dispatch(final Registration registration) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                registration.deliver();
            }
        });
    }

    private static class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        final Set<String> seenChildren = new HashSet<>();
        boolean removed;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        /**
         * A change at path concerns this listener when one of the two paths holds the other.
         */
        boolean isUnder(List<String> path) {
            List<String> own = query.mPath;
            int common = Math.min(own.size(), path.size());
            return own.subList(0, common).equals(path.subList(0, common));
        }

        /**
         * Child listeners get only onChildAdded here, once per key for as long as the registration
         * lives, and no listener ever gets onCancelled. The real client also raises
         * onChildChanged, onChildRemoved and onChildMoved.
         */
        void deliver() {
            if (removed) {
                return;
            }
            DataSnapshot snapshot = query.snapshot();
            if (valueListener != null) {
                valueListener.onDataChange(snapshot);
                return;
            }
            String previousKey = null;
            for (DataSnapshot child : snapshot.getChildren()) {
                if (seenChildren.add(child.getKey())) {
                    childListener.onChildAdded(child, previousKey);
                }
                previousKey = child.getKey();
            }
        }
    }
}
