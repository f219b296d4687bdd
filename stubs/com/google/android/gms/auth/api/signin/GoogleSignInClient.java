// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth),
// because the real sign-in runs through the Google Play services app (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    /**
     * The real sign-in screen's action. Nothing in the app answers it: a test answers the
     * startActivityForResult (e.g. Robolectric's ShadowActivity.receiveResult) with the Intent
     * described in GoogleSignIn.
     */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
