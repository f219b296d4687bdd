/*
 * Gives the account selection screen typed access to its image, two text views and checkbox,
 * without binding any data to them. The public constructor has mapBindings find the views listed
 * in sViewsWithIds, and the private constructor casts each slot and passes it to the base class. A
 * single dirty flag, set by invalidateAll and cleared by executeBindings, is what
 * hasPendingBindings reports.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbevan.parqyt.R;

public class AccountSelectionBinding extends AccountSelectionBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to array slots 1 to 4; slot 0 holds the root view, which the constructor casts
     * to rootLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.parkTextView, 2);
        sViewsWithIds.put(R.id.hostTextView, 3);
        sViewsWithIds.put(R.id.rememberCheckBox, 4);
    }

    private final LinearLayout rootLayout;
    /**
     * Starts as -1, with all 64 bits set, so the binding counts as pending even before the
     * constructor's invalidateAll sets it to 1.
     */
    private long dirtyFlags = -1L;

    public AccountSelectionBinding(DataBindingComponent bindingComponent, View root) {
        // The count 5 is the array length: slot 0 plus slots 1 to 4. A new view needs both an id
        // entry and a larger count, or its slot falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AccountSelectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so slot 3, the
        // host text, comes first.
        super(bindingComponent, root, 0, (TextView) bindings[3], (ImageView) bindings[1], (TextView) bindings[2], (CheckBox) bindings[4]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The read happens under the same lock that invalidateAll and executeBindings write under,
        // since a plain long field is not guaranteed to be read atomically.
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
