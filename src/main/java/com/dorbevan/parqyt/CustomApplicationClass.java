/*
 * Installs MultiDex and watches network connectivity only while the app is in the foreground.
 * onCreate registers this object with the process-wide lifecycle. On ON_START it creates and
 * registers a NetworkChangeReceiver for connectivity broadcasts, and on ON_STOP it unregisters
 * that receiver. When a broadcast reports no connection, the NetworkStatus screen opens.
 */
package com.dorbevan.parqyt;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.maps.model.LatLng;
import com.dorbevan.parqyt.helpers.ConnectivityUtils;

public class CustomApplicationClass extends Application implements LifecycleObserver {
    public static LatLng currentLocation;
    NetworkChangeReceiver networkReceiver;
    Context appContext;

    public void openNetworkStatus() {
        Intent intent = new Intent(appContext, NetworkStatus.class);
        // Started from the application context rather than from an activity, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs before onCreate, so secondary dex files are loaded before other app code needs
        // them.
        android.support.multidex.MultiDex.install(this);
    }

    public void onConnectionRestored() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onAppBackgrounded() {
        // Unregisters the receiver created by the matching ON_START, so the two events must
        // alternate.
        unregisterReceiver(networkReceiver);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onAppForegrounded() {
        networkReceiver = new NetworkChangeReceiver();
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.appContext = getApplicationContext();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            int status = ConnectivityUtils.getConnectivityStatus(context);
            // Wi-Fi or mobile counts as connected; NONE opens the status screen, and any other
            // status is ignored.
            if (status == ConnectivityUtils.WIFI || status == ConnectivityUtils.MOBILE) {
                onConnectionRestored();
            } else if (status == ConnectivityUtils.NONE) {
                openNetworkStatus();
            }
        }
    }
}
