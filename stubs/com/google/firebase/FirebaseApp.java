/*
 * Stand-in for Firebase's FirebaseApp (firebase-common), whose client is not served and whose server can't
 * be had here. It only gives the Auth, Database and Storage stand-ins the application Context, for the
 * files folder they keep their data in. The real FirebaseApp is set up by a ContentProvider from the
 * google-services values; this one asks the framework for the running Application instead (the hidden but
 * long-stable ActivityThread.currentApplication(), also answered under Robolectric). Each call asks anew,
 * so a new Application (a new Robolectric test) gets its own files folder.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    private FirebaseApp() {
    }

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }

    /** The running Application, or null when there is none (plain JVM). */
    public Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
