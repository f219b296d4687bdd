/*
 * Binds the signup screen, rooted at a CoordinatorLayout, to typed fields: a back image, a table
 * row, five text fields, a password hint and three text views used as buttons. Eleven ids fill
 * slots 1 to 11 of a twelve-slot array, and the constructor casts them and reorders them to the
 * base class's parameter order. The dirty flag starts at -1, is set to 1 by invalidateAll and to 0
 * by executeBindings.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.dorbevan.parqyt.R;

public class SignupBinding extends SignupBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.activity_BackButton, 1);
        sViewsWithIds.put(R.id.tableRow, 2);
        sViewsWithIds.put(R.id.firstNameEditText, 3);
        sViewsWithIds.put(R.id.lastNameEditText, 4);
        sViewsWithIds.put(R.id.emailEditText, 5);
        // Spelled passordEditText, as is confirmPassordEditText below; these views become
        // passwordEditText and confirmPasswordEditText.
        sViewsWithIds.put(R.id.passordEditText, 6);
        sViewsWithIds.put(R.id.passwordHint, 7);
        sViewsWithIds.put(R.id.confirmPassordEditText, 8);
        sViewsWithIds.put(R.id.loginButton, 9);
        sViewsWithIds.put(R.id.facebookButton, 10);
        sViewsWithIds.put(R.id.googleButton, 11);
    }

    private final CoordinatorLayout rootCoordinator;
    private long dirtyFlags = -1L;

    public SignupBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: the root at 0 and the eleven mapped views at 1 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private SignupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in this sequence: 1 back image, 8 confirm password, 5 email, 10
        // facebook, 3 first name, 11 google, 4 last name, 9 login, 6 password, 7 hint, 2 table
        // row.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (EditText) bindings[8], (EditText) bindings[5], (TextView) bindings[10], (EditText) bindings[3], (TextView) bindings[11], (EditText) bindings[4], (TextView) bindings[9], (EditText) bindings[6], (TextView) bindings[7], (TableRow) bindings[2]);
        this.rootCoordinator = (CoordinatorLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then associates this binding with the root view.
        this.rootCoordinator.setTag(null);
        setRootTag(root);
        // Runs last, so all fields are assigned before the rebind request.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
