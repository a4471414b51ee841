/*
 * Dagger Android injector for BlockingFragment. The nested factory builds one subcomponent for
 * each fragment instance passed to it.
 */
package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.blocking.BlockingFragment;

import dagger.android.AndroidInjector;

public interface BlockingFragmentSubcomponent extends AndroidInjector<BlockingFragment> {
  interface BlockingFragmentSubcomponentBuilder extends AndroidInjector.Factory<BlockingFragment> {
  }
}
