/*
 * Connects the phone verification layout to its two text views through slot numbers. The public
 * constructor maps the view tree into a 3-slot array, and the private one casts each slot to a
 * typed field. The root is a LinearLayout in slot 0, and construction ends by scheduling one
 * binding pass.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbevan.parqyt.R;

public class PhoneVerificationBindingImpl extends PhoneVerificationBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The activation text is slot 1 and the submit text slot 2; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.activateAccountTextView, 1);
        sViewsWithIds.put(R.id.submitTextView, 2);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public PhoneVerificationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 3 is the highest slot, 2, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PhoneVerificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow slot order here: activateAccountTextView is slot 1 and submitTextView
        // slot 2.
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2]);
        // A root that is not a LinearLayout fails this cast with a ClassCastException.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so executeBindings runs once after
        // construction.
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
