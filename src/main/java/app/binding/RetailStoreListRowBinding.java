/*
 * Binding for a retail store list row that only maps its views: the root layout plus five text
 * views located by id (title, distance, open hours, phone, address), which are handed to the base
 * class. It stores no variables and observes no fields, so executeBindings only clears dirtyFlags
 * and writes nothing to the text views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

public class RetailStoreListRowBinding extends AmountsBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    // views
    private final ConstraintLayout rootLayout;

    // state
    private long dirtyFlags = -1;

    public RetailStoreListRowBinding(
            DataBindingComponent bindingComponent,
            View root
    ) {
        // Expects 6 bound views: the root at slot 0 and the five text views at slots 1 to 5 from
        // the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private RetailStoreListRowBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // A local field count of 0 means nothing is observed, which matches onFieldChange always
        // returning false. The arguments follow the base-class order: address, distance, open
        // hours, phone, title.
        super(bindingComponent, root, 0
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
        );

        // binding
        this.rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);

        // set root view
        setRootTag(root);

        // run bindings
        invalidateAll();
    }

    // variable handling

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses; it marks a pending pass.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing or casting the value.
        boolean variableSet = true;
        return variableSet;
    }

    // local field

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        return false;
    }


    // internals

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flags, so hasPendingBindings turns false after one pass.
            this.dirtyFlags = 0;
        }
    }

    // view ids
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.customer_support_retail_store_list_row_title, 1);
        viewsWithIds.put(R.id.customer_support_retail_store_list_row_distance, 2);
        viewsWithIds.put(R.id.customer_support_retail_store_list_row_open_hours, 3);
        viewsWithIds.put(R.id.customer_support_retail_store_list_row_phone, 4);
        viewsWithIds.put(R.id.customer_support_retail_store_list_row_address, 5);
    }
}
