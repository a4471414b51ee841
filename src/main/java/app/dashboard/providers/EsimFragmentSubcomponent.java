/*
 * Dagger Android subcomponent that injects an EsimFragment. It is created through the nested
 * AndroidInjector factory.
 */
package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.esim.EsimFragment;

import dagger.android.AndroidInjector;

public interface EsimFragmentSubcomponent extends AndroidInjector<EsimFragment> {
  interface EsimFragmentSubcomponentBuilder extends AndroidInjector.Factory<EsimFragment> {
  }
}
