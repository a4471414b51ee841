/*
 * Dagger Android injector type for SocialNetworkSelectRegisterFragment, with a nested factory
 * whose create receives the fragment instance to inject.
 */
package app.register;

import dagger.android.AndroidInjector;

import lv.bite.manabite.features.register.socialnetwork.SocialNetworkSelectRegisterFragment;

public interface SocialNetworkSelectRegisterComponent extends AndroidInjector<SocialNetworkSelectRegisterFragment> {
    interface SocialNetworkSelectRegisterComponentFactory extends AndroidInjector.Factory<SocialNetworkSelectRegisterFragment> {}
}
