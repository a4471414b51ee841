package app.di;

import lv.bite.manabite.features.maintenance.MaintenanceActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the maintenance activity visible to the {@link AndroidInjector}.
 */
public interface MaintenanceActivitySubcomponent extends AndroidInjector<MaintenanceActivity> {

    /**
     * Adds no methods and inherits all factory behaviour for MaintenanceActivity.
     */
    interface Factory extends AndroidInjector.Factory<MaintenanceActivity> {
    }
}
