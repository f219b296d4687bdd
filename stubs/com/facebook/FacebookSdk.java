// Stand-in for com.facebook.FacebookSdk (facebook-core), because the Facebook SDK is a sign-in
// service that cannot be reached from a test. The real SDK is set up at start by its ContentProvider;
// this one answers the running Application as the FirebaseApp stand-in finds it.
package com.facebook;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /** The running Application, or null when there is none (plain JVM). */
    public static Context getApplicationContext() {
        return FirebaseApp.getInstance().getApplicationContext();
    }
}
