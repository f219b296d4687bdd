/*
 * Serves as the entry screen. It first checks connectivity; with no connection it opens
 * NetworkStatus and stops. Otherwise it wires the sign-in, register and skip links, each of which
 * opens its screen and closes this one. For a logged-in user it hides the guest links and moves to
 * WelcomeScreen after a two-second delay.
 */
package com.dorbevan.parqyt.LoginSignUp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorbevan.parqyt.NetworkStatus;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.ConnectivityUtils;

public class SplashScreen extends AppCompatActivity {

    Context context;

    private void setupClickListeners() {
        findViewById(R.id.signInTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Login.class));
                finish();
            }
        });
        findViewById(R.id.registerTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SignUp.class));
                finish();
            }
        });
        findViewById(R.id.skipTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashScreen.this, WelcomeScreen.class));
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public void navigateToWelcomeDelayed() {
        // The Handler is created on the main thread and posts to its looper after 2000 ms; the
        // isFinishing check keeps a screen that is already closing from opening WelcomeScreen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may have left the splash with back in the meantime.
                if (isFinishing()) return;
                startActivity(new Intent(SplashScreen.this, WelcomeScreen.class));
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        context = this;

        int status = ConnectivityUtils.getConnectivityStatus(context);
        // The redirect happens only when the status is TYPE_NOT_CONNECTED; any other value carries
        // on to the normal screen.
        if (status != ConnectivityUtils.TYPE_WIFI && status != ConnectivityUtils.TYPE_MOBILE
                && status == ConnectivityUtils.TYPE_NOT_CONNECTED) {
            context.startActivity(new Intent(context, NetworkStatus.class));
            finish();
            // Returning here keeps listeners and the delayed navigation from being set up on a
            // finishing activity.
            return;
        }

        setupClickListeners();

        // A logged-in user has no use for the sign-in and register links, so they are hidden and
        // navigation is automatic.
        if (ApiConfig.UserPrefs.isLoggedIn(context)) {
            findViewById(R.id.GuestLinearLayout).setVisibility(View.GONE);
            navigateToWelcomeDelayed();
        }
    }
}
