/*
 * Dagger Android subcomponent that injects a TvServicesTransactionsFragment. The nested factory
 * creates one subcomponent for each fragment instance it receives.
 */
package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.tvservices.transactions.TvServicesTransactionsFragment;

import dagger.android.AndroidInjector;

public interface TvServicesTransactionsFragmentSubcomponent extends AndroidInjector<TvServicesTransactionsFragment> {
  interface TvServicesTransactionsFragmentSubcomponentBuilder extends AndroidInjector.Factory<TvServicesTransactionsFragment> {
  }
}
