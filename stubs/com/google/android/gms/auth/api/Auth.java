// Stand-in for com.google.android.gms.auth.api.Auth (play-services-auth), because the real sign-in
// runs through the Google Play services app, which is absent under Robolectric. See GoogleSignIn
// for how a run or test supplies the account.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    };

    private Auth() {
    }
}
