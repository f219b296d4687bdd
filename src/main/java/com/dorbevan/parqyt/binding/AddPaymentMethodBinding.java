/*
 * Exposes the add payment method screen's image and three text views as typed fields, and keeps
 * only a pending-rebind flag without writing to any view. The public constructor finds the views
 * once through mapBindings, and the private constructor casts them by slot; they then stay fixed
 * for the life of the binding.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbevan.parqyt.R;

public class AddPaymentMethodBinding extends AddPaymentMethodBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.descTextView, 2);
        sViewsWithIds.put(R.id.addTextView, 3);
        sViewsWithIds.put(R.id.skipTextView, 4);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public AddPaymentMethodBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root at 0 and the four mapped views at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AddPaymentMethodBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: add text (slot 3),
        // description (2), image (1), skip (4).
        super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[2], (ImageView) bindings[1], (TextView) bindings[4]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Comes last, so every field is assigned before a rebind is requested.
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
            // Resetting the flag to 0 under the lock makes hasPendingBindings return false until
            // the next invalidateAll.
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
