package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.velbenex.VelbeNexFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects dependencies into a VelbeNexFragment.
 */
public interface VelbeNexFragmentSubcomponent extends AndroidInjector<VelbeNexFragment> {
  /**
   * Dagger Android uses this factory to create the subcomponent for a
   * VelbeNexPaymentLimitFragment instance.
   */
  interface VelbeNexFragmentSubcomponentBuilder extends AndroidInjector.Factory<VelbeNexFragment> {
  }
}
