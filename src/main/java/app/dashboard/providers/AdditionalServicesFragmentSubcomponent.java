/*
 * Dagger Android subcomponent that injects members into an AdditionalServicesFragment. Dagger
 * calls the nested factory to create one subcomponent for each fragment instance it receives.
 */
package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.additionalservices.AdditionalServicesFragment;

import dagger.android.AndroidInjector;

public interface AdditionalServicesFragmentSubcomponent extends AndroidInjector<AdditionalServicesFragment> {
  interface AdditionalServicesFragmentSubcomponentBuilder extends AndroidInjector.Factory<AdditionalServicesFragment> {
  }
}
