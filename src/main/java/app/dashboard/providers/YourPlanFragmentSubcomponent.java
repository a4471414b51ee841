/*
 * Dagger Android subcomponent that injects a YourPlanFragment. The nested factory creates one for
 * each fragment instance.
 */
package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.yourplan.YourPlanFragment;

import dagger.android.AndroidInjector;

public interface YourPlanFragmentSubcomponent extends AndroidInjector<YourPlanFragment> {
  interface YourPlanFragmentSubcomponentBuilder extends AndroidInjector.Factory<YourPlanFragment> {
  }
}
