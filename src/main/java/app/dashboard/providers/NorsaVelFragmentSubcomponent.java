package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.norsavel.NorsaVelFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects dependencies into a NorsaVelFragment.
 */
public interface NorsaVelFragmentSubcomponent extends AndroidInjector<NorsaVelFragment> {
  interface NorsaVelFragmentSubcomponentBuilder extends AndroidInjector.Factory<NorsaVelFragment> {
  }
}
