package app.di;

import lv.bite.manabite.features.zensanex.ZensaNexActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the MSISDN select activity visible to the {@link AndroidInjector}.
 */
public interface ZensaNexSubcomponent extends AndroidInjector<ZensaNexActivity> {

    /**
     * Adds no methods and inherits all factory behaviour for ZensaNexActivity.
     */
    interface Factory extends AndroidInjector.Factory<ZensaNexActivity> {
    }
}
