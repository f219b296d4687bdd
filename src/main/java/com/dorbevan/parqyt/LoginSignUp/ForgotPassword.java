/*
 * Collects an email address and asks for a password reset. A text watcher checks the address after
 * every edit and styles and enables the submit button to match. The keyboard's Done action clicks
 * submit, and submit checks the address again, calls requestPasswordReset, and on its result shows
 * an alert whose button closes the screen. finish plays a slide animation on each close.
 */
package com.dorbevan.parqyt.LoginSignUp;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.binding.ForgotPasswordBindingBase;
import com.dorbevan.parqyt.helpers.StringUtils;
import com.dorbevan.parqyt.api.ApiCalls;
import com.dorbevan.parqyt.callback.PasswordResetCallback;
import com.dorbevan.parqyt.dialog.AlertDialogs;
import com.dorbevan.parqyt.dialog.listener.SingleActionListener;

public class ForgotPassword extends AppCompatActivity {

    ForgotPasswordBindingBase binding;
    Context context;

    /**
     * Starts false, but updateSubmitState runs only after an edit, so the button keeps its layout
     * look until the first change.
     */
    Boolean emailValid = false;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        context = this;
        // Replaces the layout set above with a data-bound copy, and every view used below comes
        // from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_forgot_password);
        binding.backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, so deleting one character of a valid address turns the
                // button grey and disabled at once.
                emailValid = StringUtils.isValidEmail(editable.toString());
                updateSubmitState();
            }
        });

        binding.emailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                // Returning false leaves the action unconsumed, so the editor's default Done
                // handling still runs after the click.
                if (action == EditorInfo.IME_ACTION_DONE)
                    binding.submitTextView.performClick();
                return false;
            }
        });

        binding.submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks again here because the Done key also reaches this handler.
                if (!StringUtils.isValidEmail(binding.emailEditText.getText().toString())) {
                    binding.emailEditText.setError("Please enter email");
                    return;
                }

                // Any result is treated as success; this callback has no separate failure branch.
                ApiCalls.AuthFlow.requestPasswordReset(context, binding.emailEditText.getText().toString(), new PasswordResetCallback() {
                    @Override
                    public void onResult(Object object) {
                        AlertDialogs.showAlert(context, "Password Reset Email Sent", "The password reset email has been sent to the email address you enter", "Got it", false, 0, new SingleActionListener() {
                            @Override
                            public void onAction() {
                                // Closes the screen once the alert is acknowledged, with the slide
                                // animation from finish.
                                finish();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Orange outline and enabled for a valid address; grey fill and disabled otherwise.
     */
    private void updateSubmitState() {
        if (emailValid) {
            binding.submitTextView.setTextColor(ContextCompat.getColor(context, R.color.orange));
            binding.submitTextView.setBackgroundResource(R.drawable.shape_rectangle_semicircle_corner_stroke_orange);
            binding.submitTextView.setEnabled(true);
        } else {
            binding.submitTextView.setTextColor(ContextCompat.getColor(context, R.color.greyDark));
            binding.submitTextView.setBackgroundResource(R.drawable.shape_rectangle_semicircle_corner_stroke_darkgrey_solid_grey);
            binding.submitTextView.setEnabled(false);
        }
    }
}
