/*
 * Exposes the forgot password screen's five views as public final fields, set once by the
 * protected constructor in its parameter order.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ForgotPasswordBindingBase extends ViewDataBinding {

    public final ImageView backImageView;
    public final EditText emailEditText;
    public final TextView headingTextView;
    public final ImageView imageView;
    public final TextView submitTextView;

    /**
     * The two ImageView parameters, back and image, differ only by position, so swapping them
     * still compiles but puts each view in the other's field.
     */
    protected ForgotPasswordBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView backImageView, EditText emailEditText, TextView headingTextView, ImageView imageView, TextView submitTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImageView = backImageView;
        this.emailEditText = emailEditText;
        this.headingTextView = headingTextView;
        this.imageView = imageView;
        this.submitTextView = submitTextView;
    }
}
