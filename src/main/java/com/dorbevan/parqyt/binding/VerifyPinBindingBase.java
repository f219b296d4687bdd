/*
 * Holds the PIN screen's eleven views as public final fields, each assigned once by the protected
 * constructor. The six EditText digit fields take consecutive parameters, so their order in the
 * call decides which field gets which view.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class VerifyPinBindingBase extends ViewDataBinding {

    public final TextView changePhoneTextView;
    public final ImageView imageView;
    public final TextView messageTextView;
    /**
     * Six separate fields rather than an array, so code that goes through the digits must name
     * each one.
     */
    public final EditText pinDigit1EditText;
    public final EditText pinDigit2EditText;
    public final EditText pinDigit3EditText;
    public final EditText pinDigit4EditText;
    public final EditText pinDigit5EditText;
    public final EditText pinDigit6EditText;
    /**
     * Typed as LinearLayout, so its layout-specific methods are available without a cast.
     */
    public final LinearLayout pinLayout;
    public final TextView submitTextView;

    /**
     * The three TextView parameters, and likewise the six EditText parameters, can be swapped
     * among themselves without a compile error.
     */
    protected VerifyPinBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                   TextView changePhoneTextView, ImageView imageView, TextView messageTextView, 
                                   EditText pinDigit1EditText, EditText pinDigit2EditText, EditText pinDigit3EditText,
                                   EditText pinDigit4EditText, EditText pinDigit5EditText, EditText pinDigit6EditText,
                                   LinearLayout pinLayout, TextView submitTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.changePhoneTextView = changePhoneTextView;
        this.imageView = imageView;
        this.messageTextView = messageTextView;
        this.pinDigit1EditText = pinDigit1EditText;
        this.pinDigit2EditText = pinDigit2EditText;
        this.pinDigit3EditText = pinDigit3EditText;
        this.pinDigit4EditText = pinDigit4EditText;
        this.pinDigit5EditText = pinDigit5EditText;
        this.pinDigit6EditText = pinDigit6EditText;
        this.pinLayout = pinLayout;
        this.submitTextView = submitTextView;
    }
}
