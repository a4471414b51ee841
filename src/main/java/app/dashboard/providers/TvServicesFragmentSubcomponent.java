/*
 * Dagger Android member injector for TvServicesFragment. It is created through the nested factory
 * for each fragment instance.
 */
package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.tvservices.TvServicesFragment;

import dagger.android.AndroidInjector;

public interface TvServicesFragmentSubcomponent extends AndroidInjector<TvServicesFragment> {
  interface TvServicesFragmentSubcomponentBuilder extends AndroidInjector.Factory<TvServicesFragment> {
  }
}
