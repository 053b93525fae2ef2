/*
 * Stand-in for the Firebase Realtime Database client: a path in the in-memory tree of
 * FirebaseDatabase, which setValue writes.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, 0);
    }

    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(mPath);
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(mDatabase, childPath);
    }

    /**
     * Stores a leaf, a map or an object's properties (null ones left out) at this path; null
     * removes the node. The task completes once the value is stored.
     */
    public Task<Void> setValue(Object value) {
        mDatabase.set(mPath, FirebaseDatabase.toTree(new Gson().toJsonTree(value)));
        return Tasks.forResult(null);
    }
}
