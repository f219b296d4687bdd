/*
 * Holds the app behind a no-network popup that can only be left by opening system settings, and
 * watches connectivity while in the foreground. When a broadcast reports a usable connection, it
 * restarts Home as the only activity in a fresh task and finishes itself.
 */
package com.dorbevan.parqyt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorbevan.parqyt.helpers.ConnectivityUtils;

public class NetworkStatus extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_status);

        context = this;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(View.inflate(context,R.layout.popup_no_network, null));

        final Dialog dialog = alertDialog.create();
        // Not cancelable, so back presses and outside taps leave the popup up.
        dialog.setCancelable(false);
        dialog.show();

        dialog.findViewById(R.id.openSettingTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Paired with the registration in onResume, so the receiver listens only while the
        // activity is in the foreground.
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public class ConnectivityReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            int status =  ConnectivityUtils.getConnectionType(context);
            // Any connection type other than UNAVAILABLE or NO_CONNECTION counts as connected.
            if (status != ConnectivityUtils.UNAVAILABLE && status != ConnectivityUtils.NO_CONNECTION)
            {
                // CLEAR_TASK works only together with NEW_TASK, and the two leave Home alone in
                // the task.
                startActivity(new Intent(context , Home.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        }
    }

    ConnectivityReceiver connectivityReceiver;
    Context context;
}
