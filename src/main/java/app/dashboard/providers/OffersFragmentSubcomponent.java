/*
 * Dagger Android subcomponent that injects an OffersFragment, built through its nested factory.
 */
package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.offers.OffersFragment;

import dagger.android.AndroidInjector;

public interface OffersFragmentSubcomponent extends AndroidInjector<OffersFragment> {
  interface OffersFragmentSubcomponentBuilder extends AndroidInjector.Factory<OffersFragment> {
  }
}
