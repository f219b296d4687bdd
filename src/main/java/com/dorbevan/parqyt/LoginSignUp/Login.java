/*
 * Runs the login screen, signing in by email and password, Facebook or Google, and opening Home
 * once sign-in is reported. Click listeners are wired in onCreate. The Facebook callback is
 * registered there too, and results come back through onActivityResult. That method first hands
 * every result to the shared CallbackManager, then passes Google results on by request code. The
 * manager must exist before the Facebook registration and before any result arrives, so onCreate
 * creates it first.
 */
package com.dorbevan.parqyt.LoginSignUp;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.binding.LoginBindingBase;
import com.dorbevan.parqyt.api.ApiCalls;
import com.dorbevan.parqyt.auth.EmailAuthHelper;
import com.dorbevan.parqyt.auth.callback.AuthTaskCallback;
import com.dorbevan.parqyt.loading.LoadingDialog;
import com.dorbevan.parqyt.facebook.FacebookAuth;
import com.dorbevan.parqyt.facebook.listener.LoginCallback;
import com.dorbevan.parqyt.google.GoogleAuth;
import com.dorbevan.parqyt.signin.callback.GoogleSignInCallback;

/**
 * Login screen: email and password, or Google and Facebook as on the sign-up screen.
 */
public class Login extends AppCompatActivity {
    /**
     * Set to this activity in onCreate; listeners use it for intents and the loader.
     */
    Context context;
    LoginBindingBase binding;
    /**
     * Shared by the Facebook registration in onCreate and the result forwarding in
     * onActivityResult.
     */
    CallbackManager callbackManager;

    /**
     * Puts the slide-up animation on every exit, including those from onBackPressed and after
     * sign-in.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Back always leads to Home, not to whatever screen came before this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(context, Home.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout and keeps typed handles to its views, which every listener below
        // reads.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        context = this;
        // Created before logInWithCallback below, which receives it, and before any
        // onActivityResult call can use it.
        callbackManager = CallbackManager.Factory.create();

        binding.backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        binding.forgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ForgotPassword.class));
            }
        });

        // Finishes this screen, so backing out of sign-up does not return here.
        binding.createAccountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SignUp.class));
                finish();
            }
        });

        binding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader opens before the async sign-in and is hidden in the callback.
                LoadingDialog.getInstance().showLoader(context, "");
                // Field text is read at click time and passed on unchanged, empty fields included.
                EmailAuthHelper.signInWithEmail(Login.this,
                        binding.emailEditText.getText().toString(),
                        binding.passwordEditText.getText().toString(),
                        new AuthTaskCallback() {
                            @Override
                            public void onTask(Task<AuthResult> task) {
                                // Hides the loader, then replaces this screen with Home.
                                LoadingDialog.getInstance().hideLoader();
                                startActivity(new Intent(context, Home.class));
                                finish();
                            }
                        });
            }
        });

        binding.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookAuth.logIn(Login.this);
            }
        });

        // Registered once at creation rather than on click, so a result routed through
        // callbackManager finds a listener even if the button was never pressed here. The first
        // argument is passed as null.
        FacebookAuth.logInWithCallback(null, callbackManager, this, new LoginCallback() {
            @Override
            public void onProfileLoaded(LoginResult loginResult, String firstName, String lastName,
                                        String email, String photoUrl) {
                // The loaded profile fields go to the backend sign-in call, which then owns the
                // flow.
                ApiCalls.AuthFlow.signInWithFacebook(Login.this, loginResult, firstName, lastName, email, photoUrl);
            }
        });

        binding.googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is null; the result arrives in onActivityResult under
                // GoogleAuth.signInRequestCode.
                GoogleAuth.startSignIn(context, Login.this, null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Runs for every request code, so Facebook results are dispatched whichever code they
        // carry.
        callbackManager.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
        // Results with any other request code stop here once the Facebook manager has seen them.
        if (requestCode == GoogleAuth.signInRequestCode) {
            GoogleAuth.handleSignInResult(null, this, requestCode, resultCode, intent, new GoogleSignInCallback() {
                @Override
                public void onSignedIn(GoogleSignInAccount account, String firstName, String lastName,
                                       String email, String photoUrl) {
                    ApiCalls.AuthFlow.signInWithGoogle(Login.this, account, firstName, lastName, email, photoUrl);
                }
            });
        }
    }
}
