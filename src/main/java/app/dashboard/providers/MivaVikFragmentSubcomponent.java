package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.mivavik.MivaVikFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that performs member injection into a MivaVikFragment.
 */
public interface MivaVikFragmentSubcomponent extends AndroidInjector<MivaVikFragment> {
  interface MivaVikFragmentSubcomponentBuilder extends AndroidInjector.Factory<MivaVikFragment> {
  }
}
