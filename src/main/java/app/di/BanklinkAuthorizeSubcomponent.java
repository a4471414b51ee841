package app.di;

import lv.bite.manabite.features.settings.profilesettings.banklinkauthorize.BanklinkAuthorizeActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the Banklink authorization activity visible to the {@link AndroidInjector}.
 */
public interface BanklinkAuthorizeSubcomponent extends AndroidInjector<BanklinkAuthorizeActivity> {

    /**
     * Declares nothing itself and inherits every factory method for BanklinkAuthorizeActivity
     * unchanged.
     */
    interface Factory extends AndroidInjector.Factory<BanklinkAuthorizeActivity> {
    }
}
