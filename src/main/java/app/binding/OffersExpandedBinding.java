/*
 * Binds a usage-summary line layout without applying any data to its views. Its eleven views, from
 * the root container to the divider, are handed to the superclass. The public constructor maps the
 * tree into an 11-slot array, the private one casts each slot in superclass parameter order, and
 * invalidateAll schedules a rebind whose executeBindings only clears the dirty flag. A
 * UsageSummaryTabsViewModel can be supplied as variable id 4 and is stored in the superclass
 * field.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.usage.UsageSummaryTabsViewModel;
import lt.bite.manobite.R;

public class OffersExpandedBinding extends LayoutUsageSummaryLineBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Every non-root view is found by id, and each number is that view's slot in the
        // mapBindings array.
        sViewsWithIds.put(R.id.layout_offers_expanded_line_amount_text, 1);
        sViewsWithIds.put(R.id.layout_offers_expanded_calls_2_text, 2);
        sViewsWithIds.put(R.id.layout_offers_expanded_calls_3_text, 3);
        sViewsWithIds.put(R.id.layout_offers_expanded_line_amount_provided_text, 4);
        sViewsWithIds.put(R.id.layout_offers_expanded_line_extra_cost_label, 5);
        sViewsWithIds.put(R.id.layout_offers_expanded_line_extra_cost_amount_text, 6);
        sViewsWithIds.put(R.id.layout_offers_expanded_line_unlimited_icon, 7);
        sViewsWithIds.put(R.id.layout_usage_summary_expanded_total_spent_divider, 8);
        sViewsWithIds.put(R.id.layout_offers_expanded_line_label_text, 9);
        sViewsWithIds.put(R.id.barrier4, 10);
    }

    // holder values
    private long mDirtyFlags = -1L;

    public OffersExpandedBinding(androidx.databinding.DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 11, sIncludes, sViewsWithIds));
    }

    private OffersExpandedBinding(androidx.databinding.DataBindingComponent dataBindingComponent, View view,
                                  Object[] objects) {
        // Zero observed local fields. Slot 0, the root container, is passed in as a superclass
        // field rather than kept here.
        super(dataBindingComponent, view, 0
                , (Barrier) objects[10]
                , (AppCompatTextView) objects[2]
                , (AppCompatTextView) objects[3]
                , (ConstraintLayout) objects[0]
                , (AppCompatTextView) objects[4]
                , (AppCompatTextView) objects[1]
                , (AppCompatTextView) objects[6]
                , (AppCompatTextView) objects[5]
                , (AppCompatTextView) objects[9]
                , (AppCompatImageView) objects[7]
                , (View) objects[8]
        );
        // Clears the tag mapBindings read on the container before setRootTag ties the view to this
        // binding.
        this.container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 4 is stored; other ids return false.
        if (4 == variableId) {
            setExpandedOffer((UsageSummaryTabsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setExpandedOffer(UsageSummaryTabsViewModel ExpandedOffer) {
        // Only stores the reference; no dirty bit is set and no rebind is requested, and
        // executeBindings reads nothing from it.
        this.viewModel = ExpandedOffer;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the only flag used; hasPendingBindings stays true until executeBindings
            // clears it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever dirties this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
