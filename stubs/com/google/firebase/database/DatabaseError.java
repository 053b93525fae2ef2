/*
 * Stand-in for the Firebase Realtime Database client: a failed read, as its listeners receive it.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String mMessage;

    DatabaseError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
