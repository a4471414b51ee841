/*
 * Holds references to a dashboard tab's child views, each found by id, with no variables, no
 * observed fields and no data expressions. executeBindings only clears the dirty flags, so
 * hasPendingBindings turns false after the first pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.EmptyDashboardTabLayout;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.features.dashboard.pages.velbenex.views.VelbeNexAuthenticateView;
import lv.bite.manabite.features.dashboard.pages.velbenex.views.VelbeNexYourDevicesView;
import lv.bite.manabite.features.dashboard.pages.velbenex.views.DeviceOffersView;

public class VelbeNexBindingImpl extends VelbeNexBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Every child is located by id and mapped to slots 1 to 6; slot 0 is the root, which gives
        // the 7 slots passed to mapBindings.
        sViewsWithIds.put(R.id.fragmentVelbeNexYourDevices, 1);
        sViewsWithIds.put(R.id.fragment_device_limits_bottom_frame_layout, 2);
        sViewsWithIds.put(R.id.fragmentVelbeNexDeviceOffers, 3);
        sViewsWithIds.put(R.id.fragmentVelbeNexAuthenticate, 4);
        sViewsWithIds.put(R.id.fragmentVelbeNexEmptyTab, 5);
        sViewsWithIds.put(R.id.fragmentVelbeNexProgressBar, 6);
    }

    // views
    private final ConstraintLayout mRootLayout;
    // state
    private long mDirtyFlags = -1L;

    public VelbeNexBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private VelbeNexBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observed local fields, so onFieldChange never has a case to handle.
        super(bindingComponent, root, 0
                , (VelbeNexAuthenticateView) bindings[4]
                , (FrameLayout) bindings[2]
                , (DeviceOffersView) bindings[3]
                , (EmptyDashboardTabLayout) bindings[5]
                , (GreenLoaderProgressBar) bindings[6]
                , (VelbeNexYourDevicesView) bindings[1]
        );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        // Only the root has its tag cleared; the id-mapped children are handed to the base class
        // as they are.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used; it just marks the first pass as pending.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only clears the flags, which makes hasPendingBindings return
        // false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
