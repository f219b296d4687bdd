/*
 * Holds typed handles to two text views of the phone verification screen, each fixed once the
 * constructor assigns it.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

public abstract class PhoneVerificationBinding extends ViewDataBinding {

    public final TextView activateAccountTextView;
    public final TextView submitTextView;

    /**
     * The local field count goes straight to the superclass.
     */
    protected PhoneVerificationBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView activateAccountTextView, TextView submitTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activateAccountTextView = activateAccountTextView;
        this.submitTextView = submitTextView;
    }
}
