/*
 * Dagger Android subcomponent that injects a UsageSummarySmsFragment. The nested factory creates
 * it for each fragment instance passed in.
 */
package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummarySmsFragment;

import dagger.android.AndroidInjector;

public interface UsageSummarySmsFragmentSubcomponent extends AndroidInjector<UsageSummarySmsFragment> {
  interface UsageSummarySmsFragmentSubcomponentBuilder extends AndroidInjector.Factory<UsageSummarySmsFragment> {
  }
}
