/*
 * Exposes the signup screen's eleven views as public final fields, each assigned once in the
 * protected constructor and never changed.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

public abstract class SignupBindingBase extends ViewDataBinding {

    public final ImageView backImageView;
    public final EditText confirmPasswordEditText;
    public final EditText emailEditText;
    /**
     * facebookButton, googleButton and loginButton are typed as TextView, so any click handling
     * goes through View methods.
     */
    public final TextView facebookButton;
    public final EditText firstNameEditText;
    public final TextView googleButton;
    public final EditText lastNameEditText;
    public final TextView loginButton;
    public final EditText passwordEditText;
    /**
     * A TextView, not an EditText, so it displays text rather than taking input.
     */
    public final TextView passwordHint;
    public final TableRow tableRow;

    /**
     * Five EditText and four TextView parameters appear in mixed order, so swapping two of the
     * same type compiles but stores each view in the other's field. SignupBinding passes them in
     * exactly this sequence.
     */
    protected SignupBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                ImageView backImageView, EditText confirmPasswordEditText, EditText emailEditText,
                                TextView facebookButton, EditText firstNameEditText, TextView googleButton, 
                                EditText lastNameEditText, TextView loginButton, EditText passwordEditText,
                                TextView passwordHint, TableRow tableRow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImageView = backImageView;
        this.confirmPasswordEditText = confirmPasswordEditText;
        this.emailEditText = emailEditText;
        this.facebookButton = facebookButton;
        this.firstNameEditText = firstNameEditText;
        this.googleButton = googleButton;
        this.lastNameEditText = lastNameEditText;
        this.loginButton = loginButton;
        this.passwordEditText = passwordEditText;
        this.passwordHint = passwordHint;
        this.tableRow = tableRow;
    }
}
