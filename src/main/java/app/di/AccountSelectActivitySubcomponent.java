package app.di;

import lv.bite.manabite.features.settings.gdpr.accountselect.AccountSelectActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the account select activity visible to the {@link AndroidInjector}.
 */
public interface AccountSelectActivitySubcomponent extends AndroidInjector<AccountSelectActivity> {

    /**
     * Declares nothing itself and inherits all factory behaviour for AccountSelectActivity.
     */
    interface Factory extends AndroidInjector.Factory<AccountSelectActivity> {
    }
}
