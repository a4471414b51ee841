/*
 * Binding for the empty usage summary layout. It maps the root container, a text view and a
 * divider, and it accepts a UsageSummaryTabsViewModel but binds nothing from it. setModel only
 * keeps the reference in the base field, and executeBindings just clears the flags, so no view
 * changes after construction.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;
import app.usage.UsageSummaryTabsViewModel;

public class LayoutUsageSummaryBindingImpl extends UsageSummaryEmptyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These fill slots 1 and 2 of the three-slot array that mapBindings fills; slot 0 is the
        // root, which is passed as container.
        sViewsWithIds.put(R.id.layout_usage_summary_empty_text_view, 1);
        sViewsWithIds.put(R.id.layout_usage_summary_total_spent_divider, 2);
    }
    /* flag mapping
        flag 0 (0x1L): usageSummaryViewModel
        flag 1 (0x2L): null
    flag mapping end*/
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutUsageSummaryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutUsageSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (AppCompatTextView) bindings[1]
            , (View) bindings[2]
            );
        // Only the root has its tag cleared here, since the other two views were found by id.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag ever set, so hasPendingBindings is true after this call and
                // false after the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the id of the usage summary variable
        if (4 == variableId) {
            setModel((UsageSummaryTabsViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable UsageSummaryTabsViewModel UsageSummary) {
        // Sets no dirty flag and requests no rebind, because no view reads the model.
        this.usageSummaryViewModel = UsageSummary;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
