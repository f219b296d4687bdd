package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Typed handles to the views of the add payment method screen; each is assigned once in the constructor and
 * never reassigned.
 */
public abstract class AddPaymentMethodBindingBase extends ViewDataBinding {

    public final TextView addTextView;
    public final TextView descTextView;
    public final ImageView imageView;
    public final TextView skipTextView;

    protected AddPaymentMethodBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView addTextView, TextView descTextView, ImageView imageView, TextView skipTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addTextView = addTextView;
        this.descTextView = descTextView;
        this.imageView = imageView;
        this.skipTextView = skipTextView;
    }
}
