package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Typed handles to the views of the account selection screen; each is set once in the constructor and stays fixed
 * for the life of the binding.
 */
public abstract class AccountSelectionBindingBase extends ViewDataBinding {

    public final TextView hostTextView;
    public final ImageView imageView;
    public final TextView parkTextView;
    public final CheckBox rememberCheckBox;

    protected AccountSelectionBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView hostTextView, ImageView imageView, TextView parkTextView, CheckBox rememberCheckBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hostTextView = hostTextView;
        this.imageView = imageView;
        this.parkTextView = parkTextView;
        this.rememberCheckBox = rememberCheckBox;
    }
}
