/*
 * Turns the entered card into a Stripe token, then attaches it to the user's Stripe customer, or
 * creates a customer from it. The id that comes back is stored in the database under the user's
 * id. The chain is asynchronous: token first, then a database read of the existing customer, then
 * one of two Stripe calls, each in the previous callback. The last step, saveCustomerId, writes
 * the id and leaves the screen.
 */
package com.dorbevan.parqyt.LoginSignUp;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.stripe.android.model.Token;
import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.binding.CardBindingBase;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.data.CustomerRepository;
import com.dorbevan.parqyt.callback2.ValueResultCallback;
import com.dorbevan.parqyt.data.firebase.db.DatabaseQueries;
import com.dorbevan.parqyt.stripe.payment.StripePaymentHelper;
import com.dorbevan.parqyt.stripe.payment.callback.IdCallback;
import com.dorbevan.parqyt.stripe.payment.callback.StringCallback;
import com.dorbevan.parqyt.stripe.payment.callback.TokenCallback;

/**
 * Add-card screen: the card becomes a Stripe token, which is added to the user's Stripe customer,
 * or creates one, and the customer id is kept under Payment/Customer/<uid>/CusId. The optional
 * "task" extra decides where it leads afterwards.
 */
public class SaveCard extends AppCompatActivity {
    CardBindingBase binding;
    Context context;
    /**
     * Null when the starting intent has no "task" extra, which sends the user to Home on exit.
     */
    String task = null;

    /**
     * With no task the screen opens Home before closing; with a task it only finishes, returning
     * to the screen that started it.
     */
    @Override
    public void onBackPressed() {
        if (task == null)
            startActivity(new Intent(context, Home.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_save_card);
        // getStringExtra returns null when the extra is absent, keeping task null.
        task = getIntent().getStringExtra("task");

        binding.submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The widget's card goes to the helper, and nothing below runs until a token is
                // created.
                StripePaymentHelper.confirmStripePayment(context, binding.cardInputWidget.getCard(), new TokenCallback() {
                    @Override
                    public void onTokenCreated(final Token token) {
                        // status tells whether a customer record exists for this user; true
                        // selects the add-card branch.
                        CustomerRepository.loadCustomerId(context, new ValueResultCallback() {
                            @Override
                            public void onResult(Boolean status, DataSnapshot dataSnapshot) {
                                if (status) {
                                    // Adds the token to the stored CusId customer; the id the
                                    // callback returns is what gets written back.
                                    StripePaymentHelper.createCardSource(context, (String) dataSnapshot.child("CusId").getValue(), token.getId(), new IdCallback() {
                                        @Override
                                        public void onIdReceived(String id) {
                                            saveCustomerId(id);
                                        }
                                    });
                                } else {
                                    // With no stored record, a new customer is created from the
                                    // token, and its id is saved.
                                    StripePaymentHelper.createCustomer(context, token.getId(), new StringCallback() {
                                        @Override
                                        public void onResult(String result) {
                                            saveCustomerId(result);
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Writes the id as the user's CusId child, then leaves through onBackPressed, so the task rule
     * above decides the next screen.
     */
    void saveCustomerId(String cusId) {
        DatabaseQueries.customerPaymentQuery(ApiConfig.UserPrefs.getUserId(context)).child("CusId").setValue(cusId);
        onBackPressed();
    }
}
