// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth), because the
// real sign-in runs through the Google Play services app, which is absent under Robolectric.
//
// How a run or test supplies the account: answer the sign-in Intent (GoogleSignInClient
// .getSignInIntent) with a result Intent whose String extras are
//   "idToken" (required: without it the sign-in failed), "email", "displayName", "givenName",
//   "familyName", "photoUrl" (parsed as a Uri), "serverAuthCode".
// getSignedInAccountFromIntent turns them into the GoogleSignInAccount; with no Intent or no
// "idToken" it fails with ApiException(12501, SIGN_IN_CANCELLED), as a cancelled real sign-in does.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** No account is remembered between sign-ins, so there is none. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("idToken") == null) {
            return Tasks.forException(new ApiException(new Status(12501)));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getExtras()));
    }
}
