/*
 * Dagger Android injector type for SocialNetworkLoginFragment, with a nested factory whose create
 * receives the fragment instance.
 */
package app.login;

import dagger.android.AndroidInjector;

import lv.bite.manabite.features.login.socialnetwork.SocialNetworkLoginFragment;

public interface SocialNetworkLoginComponent extends AndroidInjector<SocialNetworkLoginFragment> {
    interface SocialNetworkLoginComponentFactory extends AndroidInjector.Factory<SocialNetworkLoginFragment> {}
}
