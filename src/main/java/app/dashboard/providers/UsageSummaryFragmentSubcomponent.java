/*
 * Dagger Android subcomponent that injects a UsageSummaryFragment. The nested factory creates it
 * for each fragment instance passed in.
 */
package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummaryFragment;

import dagger.android.AndroidInjector;

public interface UsageSummaryFragmentSubcomponent extends AndroidInjector<UsageSummaryFragment> {
  interface UsageSummaryFragmentSubcomponentBuilder extends AndroidInjector.Factory<UsageSummaryFragment> {
  }
}
