/*
 * Dagger Android subcomponent that injects a UsageSummaryCallsFragment. The nested factory builds
 * it for each fragment instance it is given.
 */
package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummaryCallsFragment;

import dagger.android.AndroidInjector;

public interface UsageSummaryCallsFragmentSubcomponent extends AndroidInjector<UsageSummaryCallsFragment> {
  interface UsageSummaryCallsFragmentSubcomponentBuilder extends AndroidInjector.Factory<UsageSummaryCallsFragment> {
  }
}
