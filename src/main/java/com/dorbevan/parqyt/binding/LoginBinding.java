/*
 * Binds the login screen, rooted at a CoordinatorLayout, to typed fields: a RoundedImageView
 * avatar, a back image, a profile ConstraintLayout, email and password fields, and six text views
 * used as labels and buttons. mapBindings fills twelve slots, and the constructor casts each slot
 * to its view type and passes them in the base class's order. The dirty flag tracks only whether a
 * rebind is pending.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorbevan.parqyt.R;

public class LoginBinding extends LoginBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.activity_BackButton, 1);
        sViewsWithIds.put(R.id.constraintProfile, 2);
        // Slot 3 is the first argument to the base constructor and becomes userAvatarImageView.
        sViewsWithIds.put(R.id.UserDpImageView, 3);
        sViewsWithIds.put(R.id.emailEditText, 4);
        // The id is spelled passordEditText; slot 5 is passed last, as passwordEditText.
        sViewsWithIds.put(R.id.passordEditText, 5);
        sViewsWithIds.put(R.id.forgotPasswordLabel, 6);
        sViewsWithIds.put(R.id.loginButton, 7);
        sViewsWithIds.put(R.id.facebookButton, 8);
        sViewsWithIds.put(R.id.googleButton, 9);
        sViewsWithIds.put(R.id.noAccLabel, 10);
        sViewsWithIds.put(R.id.createAccLabel, 11);
    }

    private final CoordinatorLayout rootCoordinator;
    private long dirtyFlags = -1L;

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: the root at 0 plus the eleven mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type declared in the layout, or construction fails with a
        // ClassCastException. The facebookButton and googleButton entries, slots 8 and 9, are cast
        // to TextView, not Button.
        super(bindingComponent, root, 0,
                (RoundedImageView) bindings[3],
                (ImageView) bindings[1],
                (ConstraintLayout) bindings[2],
                (TextView) bindings[11],
                (EditText) bindings[4],
                (TextView) bindings[8],
                (TextView) bindings[6],
                (TextView) bindings[9],
                (TextView) bindings[7],
                (TextView) bindings[10],
                (EditText) bindings[5]);
        this.rootCoordinator = (CoordinatorLayout) bindings[0];
        this.rootCoordinator.setTag(null);
        setRootTag(root);
        // Called only after every field is assigned, so the first rebind sees a complete binding.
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
