/*
 * Stand-in for Firebase Realtime Database's FirebaseDatabase, whose client is not served and whose server
 * can't be had here: the entry point to the one local tree (LocalTree).
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
