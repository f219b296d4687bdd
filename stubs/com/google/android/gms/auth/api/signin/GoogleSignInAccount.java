// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (play-services-auth),
// because the real sign-in runs through the Google Play services app. Reads the result Intent's
// extras described in GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Bundle;

public class GoogleSignInAccount {

    private final Bundle extras;

    GoogleSignInAccount(Bundle extras) {
        this.extras = extras;
    }

    public String getIdToken() {
        return extras.getString("idToken");
    }

    public String getEmail() {
        return extras.getString("email");
    }

    public String getDisplayName() {
        return extras.getString("displayName");
    }

    public String getGivenName() {
        return extras.getString("givenName");
    }

    public String getFamilyName() {
        return extras.getString("familyName");
    }

    public Uri getPhotoUrl() {
        String photoUrl = extras.getString("photoUrl");
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public String getServerAuthCode() {
        return extras.getString("serverAuthCode");
    }
}
