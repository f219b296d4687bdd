/*
 * Stand-in for Firebase Realtime Database's DatabaseReference, whose client is not served and whose server
 * can't be had here. A path into the one tree held by LocalTree; writes are applied at once (and saved),
 * then their Task and CompletionListener complete on the main thread.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(String path) {
        super(path, null, null);
    }

    /** path may hold several levels, e.g. "a/b/c". */
    public DatabaseReference child(String path) {
        return new DatabaseReference(this.path + "/" + path);
    }

    public DatabaseReference push() {
        return child(LocalTree.pushKey());
    }

    public String getKey() {
        return LocalTree.key(path);
    }

    public Task<Void> setValue(Object value) {
        LocalTree.set(path, value);
        return done();
    }

    public void setValue(Object value, CompletionListener listener) {
        LocalTree.set(path, value);
        done(listener);
    }

    /** Keys are paths below this reference, e.g. "a/b/c"; a null value removes. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        LocalTree.update(below(update));
        return done();
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        LocalTree.update(below(update));
        done(listener);
    }

    private Map<String, Object> below(Map<String, Object> update) {
        Map<String, Object> paths = new HashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            paths.put(path + "/" + entry.getKey(), entry.getValue());
        }
        return paths;
    }

    private Task<Void> done() {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        LocalTree.post(new Runnable() {
            @Override
            public void run() {
                source.setResult(null);
            }
        });
        return source.getTask();
    }

    private void done(final CompletionListener listener) {
        LocalTree.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null, DatabaseReference.this);
            }
        });
    }
}
