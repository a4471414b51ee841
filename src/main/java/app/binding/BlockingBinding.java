/*
 * Binds a blocking-screen layout to this class without binding any data. The superclass receives
 * twelve mapped views: containers, title, buttons, confirm texts, loader, barrier and a plain
 * view. The public constructor maps the view tree into a 13-slot array, and the private one casts
 * each slot into the superclass constructor and tags the root. invalidateAll then schedules one
 * rebind, and its executeBindings only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;

public class BlockingBinding extends GreenLoaderBinding {

    /**
     * No included layouts, so mapBindings fills slots only from views found by id or by binding
     * tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the mapBindings array. Slot 0 holds the root, which is why
     * numbering starts at 1 and the public constructor asks for 13 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.l_blocking_cl_main_container, 1);
        sViewsWithIds.put(R.id.l_blocking_tv_title, 2);
        sViewsWithIds.put(R.id.l_blocking_db_button, 3);
        sViewsWithIds.put(R.id.l_blocking_db_button_blocked, 4);
        sViewsWithIds.put(R.id.l_blocking_cl_confirm_container, 5);
        sViewsWithIds.put(R.id.l_blocking_confirm_tv_name, 6);
        sViewsWithIds.put(R.id.l_blocking_confirm_tv_description, 7);
        sViewsWithIds.put(R.id.l_blocking_confirm_tv_cancel, 8);
        sViewsWithIds.put(R.id.l_blocking_b_confirm, 9);
        sViewsWithIds.put(R.id.l_blocking_glpb_confirm_loader, 10);
        sViewsWithIds.put(R.id.l_blocking_barrier, 11);
        sViewsWithIds.put(R.id.l_blocking_view, 12);
    }

    // views
    private final ConstraintLayout mRoot;
    // holder values
    private long mDirtyFlags = -1L;

    public BlockingBinding(androidx.databinding.DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 13, sIncludes, sViewsWithIds));
    }

    private BlockingBinding(androidx.databinding.DataBindingComponent dataBindingComponent, View view,
                            Object[] objects) {
        // The 0 is the number of observed local fields, so no live data ever feeds onFieldChange
        // here. Slot order must match the superclass parameter order; for example, slot 9 holds
        // the view with id l_blocking_b_confirm and slot 1 the one with id
        // l_blocking_cl_main_container.
        super(dataBindingComponent, view, 0
                , (DefaultButton) objects[9]
                , (Barrier) objects[11]
                , (ConstraintLayout) objects[5]
                , (ConstraintLayout) objects[1]
                , (TextView) objects[8]
                , (TextView) objects[7]
                , (TextView) objects[6]
                , (DefaultButton) objects[3]
                , (DefaultButton) objects[4]
                , (GreenLoaderProgressBar) objects[10]
                , (TextView) objects[2]
                , (View) objects[12]
        );
        this.mRoot = (ConstraintLayout) objects[0];
        // Clears the tag mapBindings used to find the root before setRootTag ties the view to this
        // binding.
        this.mRoot.setTag(null);
        setRootTag(view);
        // Sets the single dirty bit and requests a rebind, so hasPendingBindings reports true
        // until executeBindings runs.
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
        // Reports every id as set without storing the value; executeBindings reads no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields nothing is registered, so no field change ever dirties this
        // binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag under the lock is the whole binding pass; no view is updated.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
