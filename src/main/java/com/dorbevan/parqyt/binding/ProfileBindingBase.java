/*
 * Holds fifteen views of a profile form as public final fields, each assigned once by the
 * protected constructor: an image, a rounded avatar, a title and subtitle, a table row, two
 * buttons and eight editable fields. Any code that constructs it must pass the views in the
 * constructor's parameter order.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ProfileBindingBase extends ViewDataBinding {

    public final ImageView imageView;
    public final EditText nameEditText;
    public final EditText emailEditText;
    public final EditText passwordEditText;
    public final EditText phoneEditText;
    public final EditText addressEditText;
    /**
     * A RoundedImageView from the roundedimageview library, kept separate from the plain imageView
     * field.
     */
    public final RoundedImageView avatarImageView;
    public final TextView titleTextView;
    /**
     * Typed as a real Button, unlike the TextView buttons in the login and signup bindings.
     */
    public final Button saveButton;
    public final TextView subtitleTextView;
    public final TableRow rowLayout;
    /**
     * nameEditText and the first and last name fields are all EditText and are assigned
     * independently; nothing here links their contents.
     */
    public final EditText firstNameField;
    public final EditText lastNameField;
    public final EditText carModelField;
    public final Button resetPasswordButton;

    /**
     * Eight EditText parameters can be reordered without a compile error, and each view lands only
     * where its position puts it.
     */
    protected ProfileBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                 ImageView imageView, EditText nameEditText, EditText emailEditText,
                                 EditText passwordEditText, EditText phoneEditText, EditText addressEditText,
                                 RoundedImageView avatarImageView, TextView titleTextView, Button saveButton,
                                 TextView subtitleTextView, TableRow rowLayout,
                                 EditText firstNameField, EditText lastNameField, EditText carModelField,
                                 Button resetPasswordButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.nameEditText = nameEditText;
        this.emailEditText = emailEditText;
        this.passwordEditText = passwordEditText;
        this.phoneEditText = phoneEditText;
        this.addressEditText = addressEditText;
        this.avatarImageView = avatarImageView;
        this.titleTextView = titleTextView;
        this.saveButton = saveButton;
        this.subtitleTextView = subtitleTextView;
        this.rowLayout = rowLayout;
        this.firstNameField = firstNameField;
        this.lastNameField = lastNameField;
        this.carModelField = carModelField;
        this.resetPasswordButton = resetPasswordButton;
    }
}
