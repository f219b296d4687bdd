/*
 * Stand-in for Firebase Realtime Database's Query, whose client is not served and whose server can't be
 * had here. Only what the app calls: orderByChild + equalTo(String), and single-value listeners. The data lives
 * in LocalTree; listeners are called on the main thread.
 */
package com.google.firebase.database;

public class Query {
    final String path;
    final String orderBy;
    final String equalTo;

    Query(String path, String orderBy, String equalTo) {
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String path) {
        return new Query(this.path, path, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(LocalTree.read(this));
        LocalTree.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
