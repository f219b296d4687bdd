/*
 * Binds the forgot password screen's back image, a second image, a heading, an email field and a
 * submit text to typed fields. Five ids fill slots 1 to 5 of a six-slot array from mapBindings,
 * with slot 0 holding the root LinearLayout. The constructor casts and reorders the slots for the
 * base class, and since no data is bound, the dirty flag only records whether a rebind was
 * requested.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbevan.parqyt.R;

public class ForgotPasswordBinding extends ForgotPasswordBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.activity_BackButton, 1);
        sViewsWithIds.put(R.id.imageView, 2);
        sViewsWithIds.put(R.id.headingTextView, 3);
        // The id says TextView, but the view is cast to EditText and stored as emailEditText, so
        // the layout must declare an EditText under this id.
        sViewsWithIds.put(R.id.emailTextView, 4);
        sViewsWithIds.put(R.id.submitTextView, 5);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public ForgotPasswordBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots, one more than the five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ForgotPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1, from activity_BackButton, becomes backImageView; slots 4, 3, 2 and 5 follow as
        // email, heading, image and submit.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (EditText) bindings[4], (TextView) bindings[3], (ImageView) bindings[2], (TextView) bindings[5]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
