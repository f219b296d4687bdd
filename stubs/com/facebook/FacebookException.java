// Stand-in for com.facebook.FacebookException (facebook-core), because the Facebook SDK is a sign-in
// service that cannot be reached from a test.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
