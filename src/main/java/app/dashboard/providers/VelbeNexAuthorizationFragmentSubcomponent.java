/*
 * The nested factory is the entry point Dagger Android uses: its create call takes the
 * authorization fragment and returns the injector whose inject fills that fragment's members.
 */
package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.authorization.VelbeNexAuthorizationFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that performs member injection into a VelbeNexAuthorizationFragment.
 */
public interface VelbeNexAuthorizationFragmentSubcomponent extends AndroidInjector<VelbeNexAuthorizationFragment> {
  interface VelbeNexAuthorizationFragmentSubcomponentBuilder extends AndroidInjector.Factory<VelbeNexAuthorizationFragment> {
  }
}
