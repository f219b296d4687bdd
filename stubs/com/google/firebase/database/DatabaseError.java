/*
 * Stand-in for Firebase Realtime Database's DatabaseError, whose client is not served and whose server
 * can't be had here. The local tree never fails, so the stand-in never makes one: completion listeners get
 * null, as the real client gives on success.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
