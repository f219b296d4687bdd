// Stand-in for com.facebook.FacebookSdk (facebook-core), because the Facebook SDK is a sign-in
// service that cannot be reached from a test. Holds the context given to sdkInitialize.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
