/*
 * Holds public final references to the card screen's eleven views, including the card entry widget
 * and a table row, each assigned once by the constructor. A subclass locates the views and must
 * pass them in the constructor's parameter order.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.stripe.android.view.CardInputWidget;

public abstract class CardBindingBase extends ViewDataBinding {

    /**
     * Stripe's card entry widget, typed as CardInputWidget rather than as a plain EditText.
     */
    public final CardInputWidget cardInputWidget;
    public final EditText cvcEditText;
    public final EditText emailEditText;
    public final EditText expiryEditText;
    public final ImageView imageView;
    public final EditText nameUserEditText;
    public final EditText passwordEditText;
    /**
     * Typed as TextView, not Button, even though the name suggests a button.
     */
    public final TextView scanButton;
    public final TextView scanTextView;
    public final TextView submitTextView;
    public final TableRow tableRow;

    /**
     * Six parameters share the EditText type, so swapping two of them still compiles but stores
     * each view in the other's field. CardBinding passes them in exactly this order.
     */
    protected CardBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                              CardInputWidget cardInputWidget, EditText cvcEditText, EditText emailEditText,
                              EditText expiryEditText, ImageView imageView, EditText nameUserEditText,
                              EditText passwordEditText, TextView scanButton, TextView scanTextView, 
                              TextView submitTextView, TableRow tableRow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardInputWidget = cardInputWidget;
        this.cvcEditText = cvcEditText;
        this.emailEditText = emailEditText;
        this.expiryEditText = expiryEditText;
        this.imageView = imageView;
        this.nameUserEditText = nameUserEditText;
        this.passwordEditText = passwordEditText;
        this.scanButton = scanButton;
        this.scanTextView = scanTextView;
        this.submitTextView = submitTextView;
        this.tableRow = tableRow;
    }
}
