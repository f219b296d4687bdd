/*
 * Binds a layout with no variables and no id-mapped views. The constructor tags the root and
 * schedules one pass, which just clears the dirty flags. hasPendingBindings stays true until that
 * pass runs.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public class MapSearchBindingImpl extends ViewDataBinding {

    /**
     * All bits set until the first executeBindings zeroes it under the lock.
     */
    private long dirtyFlags = -1L;

    public MapSearchBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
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

    /**
     * Reports every variable as handled, although none is stored.
     */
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
