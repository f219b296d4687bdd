/*
 * Binds the PIN verification screen to typed fields: an image, a pinLayout LinearLayout, six
 * EditTexts, a message, a submit text and a change-phone text. mapBindings places eleven views
 * into a twelve-slot array, and the constructor casts them for the base class. The dirty flag is
 * set by invalidateAll and cleared by executeBindings, and no data reaches the views.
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

public class VerifyPinBinding extends VerifyPinBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.pinLayout, 2);
        // Ids p1 to p6 take consecutive slots 3 to 8, which the constructor passes in the same
        // order to pinDigit1EditText through pinDigit6EditText.
        sViewsWithIds.put(R.id.p1, 3);
        sViewsWithIds.put(R.id.p2, 4);
        sViewsWithIds.put(R.id.p3, 5);
        sViewsWithIds.put(R.id.p4, 6);
        sViewsWithIds.put(R.id.p5, 7);
        sViewsWithIds.put(R.id.p6, 8);
        sViewsWithIds.put(R.id.messageTextView, 9);
        sViewsWithIds.put(R.id.submitTextView, 10);
        sViewsWithIds.put(R.id.changePhoneTextView, 11);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public VerifyPinBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: the root at 0 and the eleven mapped views at 1 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private VerifyPinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The list starts with slot 11, the change-phone text, then slots 1 and 9; slot 2
        // (pinLayout) and slot 10 (submit) close it.
        super(bindingComponent, root, 0,
                (TextView) bindings[11],
                (ImageView) bindings[1],
                (TextView) bindings[9],
                (EditText) bindings[3],
                (EditText) bindings[4],
                (EditText) bindings[5],
                (EditText) bindings[6],
                (EditText) bindings[7],
                (EditText) bindings[8],
                (LinearLayout) bindings[2],
                (TextView) bindings[10]);
        // The root and pinLayout are both LinearLayouts; only their slot index, 0 versus 2, tells
        // them apart.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called after every field is set, so hasPendingBindings reports true until the first
        // executeBindings.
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
