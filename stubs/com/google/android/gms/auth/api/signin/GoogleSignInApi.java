// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInApi (play-services-auth), because
// the real sign-in runs through the Google Play services app (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface GoogleSignInApi {
    PendingResult<Status> signOut(GoogleApiClient client);
}
