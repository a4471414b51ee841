package app.di;

import lv.bite.manabite.features.onboarding.OnBoardingActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the on-boarding activity visible to the {@link AndroidInjector}.
 */
public interface OnBoardingSubcomponent extends AndroidInjector<OnBoardingActivity> {

    /**
     * Adds no methods and inherits all factory behaviour for OnBoardingActivity.
     */
    interface Factory extends AndroidInjector.Factory<OnBoardingActivity> {
    }
}
