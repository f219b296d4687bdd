// Stand-in for com.facebook.CallbackManager (facebook-core), because the Facebook SDK is a sign-in
// service that cannot be reached from a test. Passes activity results to the callback that
// LoginManager registered for the login request code.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
