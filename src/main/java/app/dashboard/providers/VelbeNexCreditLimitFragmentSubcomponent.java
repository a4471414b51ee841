/*
 * Dagger Android reaches this injector through the nested factory, whose create call takes the
 * credit limit fragment and returns the subcomponent that fills its members.
 */
package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.limit.VelbeNexCreditLimitFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that performs member injection into a VelbeNexCreditLimitFragment.
 */
public interface VelbeNexCreditLimitFragmentSubcomponent extends AndroidInjector<VelbeNexCreditLimitFragment> {
  interface VelbeNexCreditLimitFragmentSubcomponentBuilder extends AndroidInjector.Factory<VelbeNexCreditLimitFragment> {
  }
}
