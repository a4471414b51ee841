/*
 * Binds a layout containing a loader to a RetailStoresMapViewModel, showing the loader while the
 * view data reports loading. Setting the view model, or a new LiveData value, sets a bit in
 * dirtyFlags and requests a rebind. executeBindings takes a snapshot of the bits, clears them,
 * registers the view model's view data LiveData again as local field 0, and pushes the loading
 * flag to the loader.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import lv.bite.manabite.customviews.DefaultLoader;

import app.customersupport.retailstores2.RetailStoresMapViewModel;
import app.customersupport.retailstores2.CustomerSupportRetailStoresMapViewData;

public class ProgressLoaderBinding extends GeneratedProgressLoaderBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;

    // views
    private final DefaultLoader loader;
    private final ConstraintLayout rootLayout;

    // state: 0x1 view data changed, 0x2 view model changed, 0x4 full rebind
    private long dirtyFlags = -1;

    public ProgressLoaderBinding(
            DataBindingComponent bindingComponent,
            View root
    ) {
        // Expects 2 bound views: slot 0 is the root layout and slot 1 the loader.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2,
                includes, viewsWithIds));
    }

    private ProgressLoaderBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // One local field: the view data LiveData, registered as id 0 in executeBindings.
        super(bindingComponent, root, 1);

        // binding
        this.rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);

        loader = (DefaultLoader) bindings[1];
        loader.setTag(null);

        // set root view
        setRootTag(root);

        // run bindings
        invalidateAll();
    }

    // variable handling

    @Override
    public void invalidateAll() {
        // Overwrites the flags with the full-rebind bit 0x4; because the field starts at -1,
        // hasPendingBindings is already true before this runs.
        synchronized (this) {
            dirtyFlags = 4;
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
        boolean variableSet = true;
        // Only variable id 4 is handled and is cast to RetailStoresMapViewModel; any other id
        // returns false.
        if (4 == variableId) {
            setViewModel((RetailStoresMapViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(final RetailStoresMapViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 falls inside mask 0x7, so the next pass re-reads the new model's LiveData
            // and moves the registration to it.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    // local field

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        // Only local field 0 is observed; in its handler only fieldId 0 counts, setting bit 0x1.
        switch (localFieldId) {
            case 0:
                return onChangeData((androidx.lifecycle.MutableLiveData<CustomerSupportRetailStoresMapViewData>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(androidx.lifecycle.MutableLiveData<CustomerSupportRetailStoresMapViewData> data, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    // internals

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change during this pass schedules another pass
        // instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // local setup
        boolean loading = false;
        RetailStoresMapViewModel viewModel = this.viewModel;
        LiveData<CustomerSupportRetailStoresMapViewData> viewDataLiveData = null;
        CustomerSupportRetailStoresMapViewData viewData = null;

        // data binding
        long mask = dirtyFlags & 0x7L;
        // Mask 0x7 accepts any of the three bits. For example, a new LiveData value sets 0x1, the
        // mask becomes 0x1, and the loader is updated.
        if (mask != 0) {

            if (viewModel != null) {
                viewDataLiveData = viewModel.getViewData();
            }
            updateLiveDataRegistration(0, viewDataLiveData);

            if (viewDataLiveData != null) viewData = viewDataLiveData.getValue();
            // With a null view model, LiveData or value, loading stays false and setVisible
            // receives false.
            if (viewData != null) loading = viewData.getLoading();
        }

        // conditionals

        if ((mask) != 0L) BindingAdaptersKt.setVisible(this.loader, loading);
    }

}
