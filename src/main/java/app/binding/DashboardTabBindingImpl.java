/*
 * Concrete dashboard tab binding that only locates views. The static id table tells mapBindings
 * which array slot each view goes into, and the constructor casts those slots into the base
 * fields. The rebind cycle keeps one dirty flag but writes nothing into the views, because no
 * variables exist.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

public class DashboardTabBindingImpl extends DashboardTabBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags;


    static {
        // Slot 0 is the root, so with an array size of 4 the title goes to slot 1, the notices
        // frame to 2 and the counter text to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.i_dashboard_tab_tv_title, 1);
        sViewsWithIds.put(R.id.i_dashboard_tab_fl_unread_notices_counter, 2);
        sViewsWithIds.put(R.id.i_dashboard_tab_tv_unread_notices_counter, 3);
    }


    public DashboardTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds));
    }
    private DashboardTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: slot 2 (the frame) goes to unreadNoticesFrame,
        // and slot 1 (the title) goes to titleText.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (FrameLayout) bindings[2], (TextView) bindings[1], (TextView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.root.setTag(null);
        // Links the root view back to this binding after its tag was cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // resets it to 0.
                mDirtyFlags = 1;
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
        // Nothing is stored, and the result is true for any variableId.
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
            mDirtyFlags = 0;
        }
    }

}
