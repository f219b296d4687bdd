/*
 * Binds the card entry layout, which holds a Stripe CardInputWidget alongside plain text fields,
 * to the typed fields of CardBindingBase. mapBindings fills a 12-slot array from the root plus the
 * eleven ids in sViewsWithIds, and the private constructor casts and reorders those slots. The
 * dirty flag follows the same cycle as the other bindings in this package: invalidateAll sets it
 * to 1 and executeBindings sets it to 0.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.stripe.android.view.CardInputWidget;
import com.dorbevan.parqyt.R;

public class CardBinding extends CardBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.name_user, 2);
        sViewsWithIds.put(R.id.card_input_widget, 3);
        sViewsWithIds.put(R.id.scanTextView, 4);
        sViewsWithIds.put(R.id.submitTextView, 5);
        sViewsWithIds.put(R.id.emailEditText, 6);
        // The id is spelled passordEditText; its view lands in the passwordEditText field.
        sViewsWithIds.put(R.id.passordEditText, 7);
        sViewsWithIds.put(R.id.tableRow, 8);
        sViewsWithIds.put(R.id.expiryEditText, 9);
        sViewsWithIds.put(R.id.cvcEditText, 10);
        sViewsWithIds.put(R.id.scanButton, 11);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public CardBinding(DataBindingComponent bindingComponent, View root) {
        // 12 is one more than the highest slot, 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private CardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order. For example, slot 3 becomes
        // cardInputWidget, slot 10 cvcEditText, slot 2 nameUserEditText, and slot 11 scanButton,
        // cast to TextView.
        super(bindingComponent, root, 0, (CardInputWidget) bindings[3], (EditText) bindings[10], (EditText) bindings[6], (EditText) bindings[9], (ImageView) bindings[1], (EditText) bindings[2], (EditText) bindings[7], (TextView) bindings[11], (TextView) bindings[4], (TextView) bindings[5], (TableRow) bindings[8]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's plain tag before setRootTag associates this binding with the root
        // view.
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
        // The local field count passed to the base is 0, so no observable fields are registered,
        // and returning false reports no change.
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }
}
