package app.di;

import lv.bite.manabite.features.dashboard.DashboardActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the dashboard activity visible to the {@link AndroidInjector}.
 */
public interface DashboardSubcomponent extends AndroidInjector<DashboardActivity> {

    /**
     * Declares nothing itself and inherits all factory behaviour for DashboardActivity.
     */
    interface Factory extends AndroidInjector.Factory<DashboardActivity> {
    }
}
