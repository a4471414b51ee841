package app.di;

import lv.bite.manabite.features.splash.SplashActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the Splash activity visible to the {@link AndroidInjector}.
 */
public interface SplashSubcomponent extends AndroidInjector<SplashActivity> {

    /**
     * Adds no methods and inherits all factory behaviour for SplashActivity.
     */
    interface Factory extends AndroidInjector.Factory<SplashActivity> {
    }
}
