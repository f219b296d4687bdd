/*
 * Runs the registration screen, with first name, last name, email, password and confirm-password
 * fields. Each field is checked when it loses focus. The sign-up button turns orange and becomes
 * enabled only once all five validation flags have become true. Submitting rechecks the fields in
 * order, stops at the first failure, shows a loader and hands the email and password to
 * EmailAuthHelper. The returned task yields the new user, whose UserProfile is stored under its
 * uid before sign-in is completed. Google and Facebook buttons offer other routes, and their
 * results come back through onActivityResult.
 */
package com.dorbevan.parqyt.LoginSignUp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.binding.SignupBindingBase;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.StringUtils;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.api.ApiCalls;
import com.dorbevan.parqyt.auth.EmailAuthHelper;
import com.dorbevan.parqyt.auth.callback.AuthTaskListener;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.model.UserProfile;
import com.dorbevan.parqyt.loading.LoadingDialog;
import com.dorbevan.parqyt.facebook.FacebookAuth;
import com.dorbevan.parqyt.facebook.listener.LoginCallback;
import com.dorbevan.parqyt.google.GoogleAuth;
import com.dorbevan.parqyt.signin.callback.GoogleSignInCallback;

public class SignUp extends AppCompatActivity {
    /**
     * Holds the activity itself, set in onCreate; listeners use it to build intents and look up
     * colours.
     */
    Context context;
    SignupBindingBase binding;
    CallbackManager callbackManager;
    /**
     * Each flag starts false and is set true by its validator when that field passes;
     * updateSubmitButton reads all five together.
     */
    Boolean emailValid = false, passwordValid = false, firstNameValid = false, lastNameValid = false, confirmPasswordValid = false;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(context, Home.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // The binding must exist before the setup calls below, because every listener they attach
        // reaches its views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_up);
        context = this;
        setupGoogleLogin();
        // This creates callbackManager, which onActivityResult dereferences on every result, so it
        // has to run in onCreate.
        setupFacebookLogin();
        binding.backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Home.class));
                finish();
            }
        });

        // Real-time validation
        setupFocusListeners();
    }

    /**
     * Validation runs on blur: each listener fires its validator only when focus leaves the field,
     * so errors appear after the user moves on, not while typing. The password field also shows
     * its hint while focused and hides it on blur before validating; a failing password makes the
     * hint visible again.
     */
    private void setupFocusListeners() {
        binding.firstNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    validateFirstName();
                }
            }
        });
        binding.lastNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    validateLastName();
                }
            }
        });
        binding.emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    validateEmail();
                }
            }
        });
        binding.confirmPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    validateConfirmPassword();
                }
            }
        });
        binding.passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    binding.passwordHint.setVisibility(View.GONE);
                    validatePassword();
                } else {
                    binding.passwordHint.setVisibility(View.VISIBLE);
                }
            }
        });
        // Pressing Done on the keyboard in the confirm field simulates a tap on loginButton.
        // Returning false leaves the editor action unconsumed, so the keyboard's default handling
        // still runs.
        binding.confirmPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
                if (actionID == EditorInfo.IME_ACTION_DONE) {
                    binding.loginButton.performClick();
                }
                return false;
            }
        });
    }

    /**
     * Orange and enabled only when all five flags are true; any false flag gives gray and
     * disabled. For example, after the first name, last name and email pass, the button stays gray
     * until the password and confirmation pass too.
     */
    private void updateSubmitButton() {
        if (emailValid && passwordValid && firstNameValid && lastNameValid && confirmPasswordValid) {
            // Set signup button color to orange
            binding.loginButton.setTextColor(ContextCompat.getColor(context, R.color.orange));
            binding.loginButton.setBackgroundResource(R.drawable.shape_rectangle_semicircle_corner_stroke_orange);
            binding.loginButton.setEnabled(true);
        } else {
            // Set signup button to gray
            binding.loginButton.setTextColor(ContextCompat.getColor(context, R.color.graydark));
            binding.loginButton.setBackgroundResource(R.drawable.shape_rectangle_semicircle_corner_stroke_darkgrey_solid_grey);
            binding.loginButton.setEnabled(false);
        }
    }

    private void setupFacebookLogin() {
        // Created once here; onActivityResult relays every activity result to it so the Facebook
        // flow can finish.
        callbackManager = CallbackManager.Factory.create();

        binding.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookAuth.logIn(SignUp.this);
            }
        });

        // Once the Facebook profile is loaded, its login result and name, email and photo fields
        // go to ApiCalls.AuthFlow.signInWithFacebook.
        FacebookAuth.logInWithCallback(null, callbackManager, this, new LoginCallback() {
            @Override
            public void onProfileLoaded(com.facebook.login.LoginResult loginResult,
                                        String firstName, String lastName, String email,
                                        String photoUrl) {
                ApiCalls.AuthFlow.signInWithFacebook(SignUp.this, loginResult, firstName, lastName, email, photoUrl);
            }
        });
    }

    /**
     * The tap starts Google sign-in with a callback; onActivityResult builds an equivalent
     * callback, so both routes end in ApiCalls.AuthFlow.signInWithGoogle.
     */
    private void setupGoogleLogin() {
        binding.googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAuth.startSignIn(context, SignUp.this, new GoogleSignInCallback() {
                    @Override
                    public void onSignedIn(GoogleSignInAccount account,
                                           String firstName, String lastName,
                                           String email, String profileImageUrl) {
                        ApiCalls.AuthFlow.signInWithGoogle(SignUp.this, account, firstName, lastName, email, profileImageUrl);
                    }
                });
            }
        });
    }

    @SuppressLint("NewApi")
    public void SignUpButtonClick(View view) {
        try {

            // Validate fields, stopping at the first error
            if (!validateFirstName()) {
                return;
            }
            if (!validateLastName()) {
                return;
            }
            if (!validateEmail()) {
                return;
            }
            if (!validatePassword()) {
                return;
            }
            if (!validateConfirmPassword()) {
                return;
            }

            // The loader is shown before the asynchronous sign-up starts; this method never hides
            // it.
            LoadingDialog.getInstance().showLoader(this,"");
            EmailAuthHelper.signUpWithEmail(SignUp.this,
                    binding.emailEditText.getText().toString(),
                    binding.passwordEditText.getText().toString(),
                    new AuthTaskListener() {
                        @Override
                        public void onTask(Task<AuthResult> task) {
                            // The profile is built from the field text as it is when the callback
                            // runs, not as it was at submit. For example, first name "Ann" and
                            // last name "Lee" give the displayName "Ann Lee".
                            UserProfile userProfile = new UserProfile();
                            userProfile.firstName =
                                    binding.firstNameEditText.getText().toString();
                            userProfile.lastName =
                                    binding.lastNameEditText.getText().toString();
                            userProfile.email =
                                    binding.emailEditText.getText().toString();
                            userProfile.displayName =
                                    binding.firstNameEditText.getText().toString() + " " +
                                            binding.lastNameEditText.getText().toString();
                            // The profile is stored under the new user's uid, the account type is
                            // recorded, and then sign-in is completed with the same user.
                            FirebaseDataService.saveUserProfile(task.getResult().getUser().getUid(), userProfile);
                            ApiConfig.UserPrefs.setAccountTypeServer(context);
                            ApiCalls.AuthFlow.completeSignIn(context, userProfile, task.getResult().getUser());
                        }
                    });

        } catch (Exception ex) {
            // Exceptions thrown while validating or starting the sign-up are shown as a toast
            // carrying the exception message.
            ToastHelper.showToast(context, ex.getMessage());
        }
    }

    /**
     * On failure it sets the error and returns false, leaving emailValid unchanged. On success it
     * clears the error, sets the flag and refreshes the button.
     */
    public Boolean validateEmail() {
        Boolean result = true;
        if ((!StringUtils.isValidEmail(binding.emailEditText.getText().toString()))) {
            binding.emailEditText.setError("Please enter valid email");
            result = false;
        } else {
            emailValid = true;
            binding.emailEditText.setError(null);
            updateSubmitButton();
        }
        return result;
    }

    /**
     * Fails when the password is empty or rejected by StringUtils.isValidPassword. On failure the
     * hint is made visible alongside the error.
     */
    public Boolean validatePassword() {
        if (StringUtils.isEmpty(binding.passwordEditText.getText().toString()) || !(StringUtils.isValidPassword(binding.passwordEditText.getText().toString()))) {
            binding.passwordEditText.setError("Please enter valid password");
            binding.passwordHint.setVisibility(View.VISIBLE);
            return false;
        } else {
            binding.passwordHint.setVisibility(View.GONE);
            passwordValid = true;
            binding.passwordEditText.setError(null);
            updateSubmitButton();

            return true;
        }
    }

    /**
     * Fails only on an empty first name; success clears the error, sets firstNameValid and
     * refreshes the button.
     */
    public Boolean validateFirstName() {
        Boolean result = true;
        if ((StringUtils.isEmpty(binding.firstNameEditText.getText().toString()))) {
            binding.firstNameEditText.setError("Please enter first name");
            result = false;
        } else {
            firstNameValid = true;
            binding.firstNameEditText.setError(null);
            updateSubmitButton();
        }
        return result;
    }

    /**
     * Same rule as the first name, applied to the last name field and lastNameValid.
     */
    public Boolean validateLastName() {
        Boolean result = true;
        if ((StringUtils.isEmpty(binding.lastNameEditText.getText().toString()))) {
            binding.lastNameEditText.setError("Please enter last name");
            result = false;
        } else {
            lastNameValid = true;
            binding.lastNameEditText.setError(null);
            updateSubmitButton();
        }
        return result;
    }

    /**
     * Fails when the confirmation is empty or not exactly equal to the password, including case:
     * "abc1" against "Abc1" fails. It reruns only on blur of the confirm field or on submit, so a
     * later change to the password does not recheck it.
     */
    public Boolean validateConfirmPassword() {
        if (StringUtils.isEmpty(binding.confirmPasswordEditText.getText().toString()) || !(binding.passwordEditText.getText().toString().equals(binding.confirmPasswordEditText.getText().toString()))) {
            binding.confirmPasswordEditText.setError("Password and confirm password do not match");
            return false;
        } else {
            confirmPasswordValid = true;
            binding.confirmPasswordEditText.setError(null);
            updateSubmitButton();

            return true;
        }
    }

    /**
     * Every result goes to the Facebook callbackManager first. The Google result is handled only
     * when the request code equals GoogleAuth.signInRequestCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        callbackManager.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == GoogleAuth.signInRequestCode) {
            GoogleAuth.handleSignInResult(null, this, requestCode, resultCode, intent, new GoogleSignInCallback() {
                @Override
                public void onSignedIn(GoogleSignInAccount account,
                                       String firstName, String lastName,
                                       String email, String profileImageUrl) {
                    ApiCalls.AuthFlow.signInWithGoogle(SignUp.this, account, firstName,
                            lastName, email, profileImageUrl);
                }
            });
        }
    }
}
