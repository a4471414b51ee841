/*
 * Dagger Android subcomponent that injects a NoticesFragment, built through its nested factory.
 */
package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.notices.NoticesFragment;

import dagger.android.AndroidInjector;

public interface NoticesFragmentSubcomponent extends AndroidInjector<NoticesFragment> {
  interface NoticesFragmentSubcomponentBuilder extends AndroidInjector.Factory<NoticesFragment> {
  }
}
