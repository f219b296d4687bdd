/*
 * Shows the payment-method layout and reads an optional "task" extra from the launching intent. On
 * back, a screen opened without that extra goes on to Home, while one opened with it only closes
 * and returns to its caller.
 */
package com.dorbevan.parqyt.LoginSignUp;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.binding.AddPaymentMethodBindingBase;

public class AddPaymentMethod extends AppCompatActivity {

    AddPaymentMethodBindingBase binding;
    Context context;
    /**
     * Stays null when the intent carries no "task" extra, and onBackPressed treats null as the
     * signal to open Home.
     */
    String task = null;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Opens Home only for the no-task case; finish runs in both cases.
        if (task == null)
            startActivity(new Intent(context, Home.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment_method);
        context = this;
        // Inflates the layout again over the one set above, so the binding owns the shown views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_payment_method);
        try {
            // getStringExtra gives null for a missing key; the catch swallows any failure and
            // leaves task null.
            task = getIntent().getStringExtra("task");
        } catch (Exception e) {
        }
    }
}
