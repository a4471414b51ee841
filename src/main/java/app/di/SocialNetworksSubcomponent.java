package app.di;

import lv.bite.manabite.features.settings.profilesettings.socialnetworks.SocialNetworksActivity;
import dagger.android.AndroidInjector;

/**
 * Makes the social networks activity visible to the {@link AndroidInjector}.
 */
public interface SocialNetworksSubcomponent extends AndroidInjector<SocialNetworksActivity> {

    /**
     * Adds no methods and inherits all factory behaviour for SocialNetworksActivity.
     */
    interface Factory extends AndroidInjector.Factory<SocialNetworksActivity> {
    }
}
