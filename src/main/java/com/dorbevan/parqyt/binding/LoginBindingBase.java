/*
 * Holds the login screen's eleven views as public final fields, set once by the protected
 * constructor. The subclass passes them in this parameter order; six parameters are TextView and
 * two are EditText, so for most of them only position, not type, decides which field gets which
 * view.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class LoginBindingBase extends ViewDataBinding {

    /**
     * Typed as RoundedImageView from the roundedimageview library, not as plain ImageView.
     */
    public final RoundedImageView userAvatarImageView;
    public final ImageView backImageView;
    public final ConstraintLayout constraintProfileLayout;
    public final TextView createAccountTextView;
    public final EditText emailEditText;
    /**
     * Named as a button but typed as TextView; click listeners attach through the View methods
     * either way.
     */
    public final TextView facebookButton;
    public final TextView forgotPasswordTextView;
    public final TextView googleButton;
    public final TextView loginButton;
    public final TextView noAccountTextView;
    public final EditText passwordEditText;

    /**
     * With six TextView parameters, a swapped argument still compiles and silently puts a view in
     * the wrong field.
     */
    protected LoginBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                               RoundedImageView userAvatarImageView, ImageView backImageView, ConstraintLayout constraintProfileLayout,
                               TextView createAccountTextView, EditText emailEditText, TextView facebookButton,
                               TextView forgotPasswordTextView, TextView googleButton, TextView loginButton,
                               TextView noAccountTextView, EditText passwordEditText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.userAvatarImageView = userAvatarImageView;
        this.backImageView = backImageView;
        this.constraintProfileLayout = constraintProfileLayout;
        this.createAccountTextView = createAccountTextView;
        this.emailEditText = emailEditText;
        this.facebookButton = facebookButton;
        this.forgotPasswordTextView = forgotPasswordTextView;
        this.googleButton = googleButton;
        this.loginButton = loginButton;
        this.noAccountTextView = noAccountTextView;
        this.passwordEditText = passwordEditText;
    }
}
