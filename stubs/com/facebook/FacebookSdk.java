// Stand-in for com.facebook.FacebookSdk (facebook-core), because the Facebook SDK is a sign-in
// service that cannot be reached from a test. The real SDK is set up at start by its ContentProvider;
// this one asks the framework for the running Application instead (the hidden but long-stable
// ActivityThread.currentApplication(), also answered under Robolectric).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /** The running Application, or null when there is none (plain JVM). */
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
