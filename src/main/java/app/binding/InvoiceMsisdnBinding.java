/*
 * Binds an invoice layout that has no data variables. It finds nine views, the root plus eight by
 * id, hands the eight to GuidelineLayoutBinding and keeps the root. With nothing to observe, each
 * rebind only clears the dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

public class InvoiceMsisdnBinding extends GuidelineLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Every non-root view is found by id, so none needs a binding tag. The slot numbers here
        // fix the indexes that the constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.a_invoice_msisdn, 1);
        sViewsWithIds.put(R.id.a_invoice_msisdn_title, 2);
        sViewsWithIds.put(R.id.a_invoice_msisdn_view, 3);
        sViewsWithIds.put(R.id.a_invoice_records_container, 4);
        sViewsWithIds.put(R.id.guidelineStart, 5);
        sViewsWithIds.put(R.id.guidelineEnd, 6);
        sViewsWithIds.put(R.id.guidelineTop, 7);
        sViewsWithIds.put(R.id.a_invoice_service_view, 8);
    }
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so clearing the flags is the whole pass and makes
            // hasPendingBindings false.
            mDirtyFlags = 0;
        }
    }
    public InvoiceMsisdnBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private InvoiceMsisdnBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields, which is why onFieldChange always returns false. Slots
        // 6, 5 and 7 are the end, start and top guidelines, in the base constructor's order.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (View) bindings[3]
            , (LinearLayout) bindings[4]
            , (View) bindings[8]
            , (Guideline) bindings[6]
            , (Guideline) bindings[5]
            , (Guideline) bindings[7]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is the only flag used; it marks a pending pass until executeBindings clears
            // it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId , Object variable) {
        // Every id is accepted and reported as set, without anything being stored.
        boolean variableSet = true;
        return variableSet;
    }
}
