package app.di;

import lv.bite.manabite.features.settings.paymentsettings.PaymentSettingsActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the payment settings activity visible to the {@link AndroidInjector}.
 */
public interface PaymentSettingsSubcomponent extends AndroidInjector<PaymentSettingsActivity> {

    /**
     * Adds no methods and inherits all factory behaviour for PaymentSettingsActivity.
     */
    interface Factory extends AndroidInjector.Factory<PaymentSettingsActivity> {
    }
}
