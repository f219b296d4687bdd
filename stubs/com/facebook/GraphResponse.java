// Stand-in for com.facebook.GraphResponse (facebook-core), because the Facebook SDK is a sign-in
// service that cannot be reached from a test.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public final JSONObject getJSONObject() {
        return jsonObject;
    }
}
