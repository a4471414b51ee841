/*
 * Maps a FrameLayout root in slot 0 and a VelbeNexView in slot 1, hands the view to
 * VelbeNexCreditLimitBinding and keeps the root. It declares no variables and observes nothing.
 * invalidateAll sets the single flag, and executeBindings only clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

import lv.bite.manabite.features.dashboard.pages.velbenex.views.VelbeNexView;

/**
 * Binding with no variables. It passes the VelbeNexView in slot 1 to the base class and clears
 * the root's tag.
 */
public class VelbeNexCreditLimitBindingImpl extends VelbeNexCreditLimitBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The VelbeNexView is found by id, in slot 1.
        sViewsWithIds.put(R.id.fragmentVelbeNexCreditLimit, 1);
    }
    // views
    private final FrameLayout container;

    public VelbeNexCreditLimitBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root and the VelbeNexView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private VelbeNexCreditLimitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing is observed, and onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (VelbeNexView) bindings[1]
            );
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag keeps hasPendingBindings true until the next executeBindings.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to views. Clearing the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
