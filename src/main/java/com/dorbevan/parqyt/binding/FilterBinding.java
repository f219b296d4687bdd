/*
 * Binds the filter screen, rooted at a ScrollView, to typed fields: a city field, two
 * RecyclerViews and a submit text view. The public constructor maps the four ids into a five-slot
 * array, and the private constructor casts and reorders them. The dirty flag goes to 1 on
 * invalidateAll and to 0 on executeBindings, with no view updated in between.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorbevan.parqyt.R;

public class FilterBinding extends FilterBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cityEditText, 1);
        // The id is spelled timeRecylerView; its view becomes timeRecyclerView.
        sViewsWithIds.put(R.id.timeRecylerView, 2);
        sViewsWithIds.put(R.id.availability_facility, 3);
        sViewsWithIds.put(R.id.submitTextView, 4);
    }

    private final ScrollView rootScrollView;
    private long dirtyFlags = -1L;

    public FilterBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Both lists are RecyclerViews, so only position keeps them apart. Slot 3, from
        // availability_facility, goes first as availabilityFacilityRecyclerView, and slot 2 goes
        // last as timeRecyclerView.
        super(bindingComponent, root, 0, (RecyclerView) bindings[3], (EditText) bindings[1], (TextView) bindings[4], (RecyclerView) bindings[2]);
        this.rootScrollView = (ScrollView) bindings[0];
        // The root here is a ScrollView rather than a LinearLayout, and the cast must match the
        // layout's actual root type.
        this.rootScrollView.setTag(null);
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
