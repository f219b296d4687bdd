/*
 * Shows the phone verification screen. It binds its layout, reads an optional "task" extra that
 * decides where back leads, and attaches click listeners to its activate and submit views.
 */
package com.dorbevan.parqyt.LoginSignUp;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.binding.PhoneVerificationBinding;

public class VerifyPhoneNumber extends AppCompatActivity {
    Context context;
    PhoneVerificationBinding binding;
    String task = null;
    /**
     * Starts false.
     */
    Boolean verified = false;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    public void onBackPressed() {
        // With no task extra, back goes to Home. With one, the screen just closes, returning to
        // whatever opened it.
        if (task == null) {
            startActivity(new Intent(context, Home.class));
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone_number);
        context = this;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_verify_phone_number);
        try {
            // getExtras() is null when the activity is started without extras; the catch absorbs
            // that and task stays null.
            task = getIntent().getExtras().getString("task");
        } catch (Exception e) {

        }
        binding.activateAccountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        binding.submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
