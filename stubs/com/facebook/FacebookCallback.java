// Stand-in for com.facebook.FacebookCallback (facebook-core), because the Facebook SDK is a sign-in
// service that cannot be reached from a test.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
