/*
 * Dagger Android subcomponent that injects a TvServicesInformationFragment. The nested factory
 * creates one subcomponent for each fragment instance it receives.
 */
package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.tvservices.information.TvServicesInformationFragment;

import dagger.android.AndroidInjector;

public interface TvServicesInformationFragmentSubcomponent extends AndroidInjector<TvServicesInformationFragment> {
  interface TvServicesInformationFragmentSubcomponentBuilder extends AndroidInjector.Factory<TvServicesInformationFragment> {
  }
}
