/*
 * Connects the space detail layout to six typed views. mapBindings fills a 7-slot array by view
 * id, and the private constructor passes the slots out of order to match the base's alphabetical
 * parameters. No variables are bound, so the scheduled pass only clears the dirty flags.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbevan.parqyt.R;

public class SpaceDetailBindingImpl extends SpaceDetailBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The hourly price field is slot 1, the facility list slot 2, check slot 3, add slot 4, detail
     * list slot 5 and delete slot 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.hourly_price, 1);
        sViewsWithIds.put(R.id.availability_facility, 2);
        sViewsWithIds.put(R.id.check, 3);
        sViewsWithIds.put(R.id.addSpaceTextView, 4);
        sViewsWithIds.put(R.id.spaceDetailRecylerView, 5);
        sViewsWithIds.put(R.id.deleteTextView, 6);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public SpaceDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 7 covers slots 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private SpaceDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order maps addSpace to slot 4, availabilityFacility to 2, check to 3, delete to
        // 6, hourlyPrice to 1 and spaceDetail to 5. Swapping the two RecyclerView slots would
        // still compile.
        super(bindingComponent, root, 0, (TextView) bindings[4], (RecyclerView) bindings[2], (TextView) bindings[3], (TextView) bindings[6], (EditText) bindings[1], (RecyclerView) bindings[5]);
        // The root occupies slot 0, and a non-LinearLayout root fails the cast.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules its first pass.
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
