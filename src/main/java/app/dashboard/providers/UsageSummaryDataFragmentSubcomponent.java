/*
 * Dagger Android subcomponent that injects a UsageSummaryDataFragment. The nested factory builds
 * it for each fragment instance it is given.
 */
package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummaryDataFragment;

import dagger.android.AndroidInjector;

public interface UsageSummaryDataFragmentSubcomponent extends AndroidInjector<UsageSummaryDataFragment> {
  interface UsageSummaryDataFragmentSubcomponentBuilder extends AndroidInjector.Factory<UsageSummaryDataFragment> {
  }
}
