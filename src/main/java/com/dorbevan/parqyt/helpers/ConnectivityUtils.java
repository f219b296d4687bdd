package com.dorbevan.parqyt.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * One connection state (wifi, mobile or none) under the three sets of names the callers use.
 */
public class ConnectivityUtils {

    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;

    public static final int TYPE_NOT_CONNECTED = NONE;
    public static final int TYPE_WIFI = WIFI;
    public static final int TYPE_MOBILE = MOBILE;

    public static final int NO_CONNECTION = NONE;
    public static final int UNAVAILABLE = NONE;

    /**
     * A connected network other than wifi counts as mobile.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

        if (activeNetwork == null || !activeNetwork.isConnected())
            return NONE;

        return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }

    public static int getConnectionType(Context context) {
        return getConnectivityStatus(context);
    }
}
