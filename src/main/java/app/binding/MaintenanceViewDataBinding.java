package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import maintenance.MaintenanceViewModel;

/**
 * Base for the activity_maintenance layout binding; it holds the view model that a subclass
 * binds.
 */
public abstract class MaintenanceViewDataBinding extends ViewDataBinding {

    protected MaintenanceViewModel mViewModel;

    protected MaintenanceViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public MaintenanceViewModel getViewModel() {
        return mViewModel;
    }
}
