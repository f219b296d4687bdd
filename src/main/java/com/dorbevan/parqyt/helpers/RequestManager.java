/*
 * Keeps one Volley RequestQueue for the whole process, created lazily, so every request in the app
 * goes through the same queue.
 */
package com.dorbevan.parqyt.helpers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {

    private RequestQueue requestQueue;

    private static RequestManager instance;
    private static Context appContext;

    private RequestManager(Context context) {
        this.appContext = context;
        requestQueue = getRequestQueue();
    }

    public static synchronized RequestManager getInstance(Context context) {

        // The first caller's context creates the instance; contexts passed in later calls are
        // ignored.
        if (instance == null) {
            instance = new RequestManager(context);
        }

        return instance;
    }

    public RequestQueue getRequestQueue() {

        if (requestQueue == null) {
            // The queue is built from the application context rather than the context that was
            // passed in.
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
