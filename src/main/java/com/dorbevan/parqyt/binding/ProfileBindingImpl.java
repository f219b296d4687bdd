/*
 * Maps the fifteen id-bearing views of the profile layout into typed handles held by the base
 * class. mapBindings fills a 16-slot array from the view tree using the id-to-slot table. The
 * private constructor then casts each slot to the type the base constructor expects. The layout
 * binds no variables, so one rebind only clears the dirty flags.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorbevan.parqyt.R;

public class ProfileBindingImpl extends ProfileBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 through 15 are keyed by view id, and an id missing from the layout leaves its slot
     * null. The id spelled passordEditText must match the layout exactly.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.activity_BackButton, 1);
        sViewsWithIds.put(R.id.nameEditText, 2);
        sViewsWithIds.put(R.id.emailEditText, 3);
        sViewsWithIds.put(R.id.passordEditText, 4);
        sViewsWithIds.put(R.id.phoneEditText, 5);
        sViewsWithIds.put(R.id.addressEditText, 6);
        sViewsWithIds.put(R.id.profileImageView, 7);
        sViewsWithIds.put(R.id.titleTextView, 8);
        sViewsWithIds.put(R.id.saveButton, 9);
        sViewsWithIds.put(R.id.subtitleTextView, 10);
        sViewsWithIds.put(R.id.tableRow, 11);
        sViewsWithIds.put(R.id.firstNameEditText, 12);
        sViewsWithIds.put(R.id.lastNameEditText, 13);
        sViewsWithIds.put(R.id.carModelEditText, 14);
        sViewsWithIds.put(R.id.resetPasswordButton, 15);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public ProfileBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 16 is the highest slot, 15, plus one for the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is slot n for parameter n, in order 1 to 15. Renumbering a slot means
        // moving its argument too, and a view whose class differs from its cast, such as the
        // RoundedImageView in slot 7, fails at runtime.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (EditText) bindings[2], (EditText) bindings[3], (EditText) bindings[4], (EditText) bindings[5], (EditText) bindings[6], (RoundedImageView) bindings[7], (TextView) bindings[8], (Button) bindings[9], (TextView) bindings[10], (TableRow) bindings[11], (EditText) bindings[12], (EditText) bindings[13], (EditText) bindings[14], (Button) bindings[15]);
        // Slot 0 holds the root, which must be a LinearLayout for this cast to pass.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Last step, once every field is set, so the scheduled pass sees a fully built binding.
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
