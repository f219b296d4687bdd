/*
 * Stand-in for Firebase Realtime Database's ValueEventListener, whose client is not served and whose server
 * can't be had here. The stand-in never cancels, so onCancelled is never called.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
