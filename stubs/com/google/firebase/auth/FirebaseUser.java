/*
 * Stand-in for Firebase Auth's FirebaseUser, whose client is not served and whose server can't be had
 * here: a signed-in account of the local account store kept by FirebaseAuth.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /** Succeeds when the credential is this account's (for email: its address and password). */
    public Task<Void> reauthenticate(AuthCredential credential) {
        return FirebaseAuth.reauthenticate(uid, credential);
    }

    public Task<Void> updatePassword(String password) {
        return FirebaseAuth.updatePassword(uid, password);
    }

    /** Each call issues a new token, as forceRefresh=true does (the app always asks so). */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return FirebaseAuth.done(new GetTokenResult(FirebaseAuth.newIdToken(uid)), null);
    }
}
