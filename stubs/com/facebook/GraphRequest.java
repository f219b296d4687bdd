// Stand-in for com.facebook.GraphRequest (facebook-core), because the Facebook SDK is a sign-in
// service that cannot be reached from a test. A /me request answers, on the main thread, with the
// profile JSON that came with the access token (see login.LoginManager); none, or text that is
// not JSON, gives a null object.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** The fields asked for change nothing: the whole profile is answered. */
    public final void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject profile = null;
                try {
                    profile = accessToken.profile == null ? null : new JSONObject(accessToken.profile);
                } catch (JSONException e) {
                    // not JSON: no profile
                }
                callback.onCompleted(profile, new GraphResponse(profile));
            }
        });
    }
}
