/*
 * Dagger Android subcomponent that injects a UsageSummaryCostsFragment. The nested factory builds
 * it for each fragment instance it is given.
 */
package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummaryCostsFragment;

import dagger.android.AndroidInjector;

public interface UsageSummaryCostsFragmentSubcomponent extends AndroidInjector<UsageSummaryCostsFragment> {
  interface UsageSummaryCostsFragmentSubcomponentBuilder extends AndroidInjector.Factory<UsageSummaryCostsFragment> {
  }
}
