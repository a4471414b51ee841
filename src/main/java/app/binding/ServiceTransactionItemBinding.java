/*
 * Binding for a TV-services transaction row that has no variables. The root and four child views
 * are found once, and the four children are passed to the base class. Each rebind pass then only
 * clears the dirty flag. invalidateAll and hasPendingBindings follow the same dirty-bit pattern as
 * the other bindings, using the single bit 0x1.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

public class ServiceTransactionItemBinding extends TvServicesTransactionBinding  {

    // region Private
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * The four row views are located by resource ID into fixed slots 1 to 4; slot 0 is the root.
     */
    @NonNull
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.i_tv_services_transaction_name, 1);
        viewIdMap.put(R.id.i_tv_services_transaction_amount, 2);
        viewIdMap.put(R.id.i_tv_services_transaction_date, 3);
        viewIdMap.put(R.id.i_tv_services_transaction_divider, 4);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    // endregion

    // region Constructors

    public ServiceTransactionItemBinding(@Nullable DataBindingComponent root, @NonNull View view) {
        // Five slots: the root plus the four views listed in viewIdMap.
        this(root, view, ViewDataBinding.mapBindings(root, view, 5, includedLayouts, viewIdMap));
    }

    private ServiceTransactionItemBinding(DataBindingComponent root, View view,
                                          Object[] bindings) {
        // localFieldCount is 0 because nothing observable is registered, so onFieldChange never
        // has a field to handle.
        super(root, view, 0
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (View) bindings[4]
                , (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Sets 0x1 and schedules a pass; that pass only clears the bit again.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // endregion

    // region ViewModel

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate. Clearing the flag is what makes
            // hasPendingBindings report false afterwards.
            dirtyFlags = 0;
        }
    }

    // endregion

    // region Callbacks

    @Override
    protected boolean onFieldChange(int localFieldId, Object object,
                                    int fieldId) {
        // Returns false for every field, since no observable slots exist.
        return false;
    }
    // endregion

    // region Setters

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
    // endregion
}
