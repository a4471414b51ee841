/*
 * The nested factory is what Dagger Android calls: create receives the payment limit fragment and
 * returns the injector that fills that fragment's members.
 */
package app.dashboard.providers;

import lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.paymentlimit.VelbeNexPaymentLimitFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that performs member injection into a VelbeNexPaymentLimitFragment.
 */
public interface VelbeNexPaymentLimitFragmentSubcomponent extends AndroidInjector<VelbeNexPaymentLimitFragment> {
  interface VelbeNexPaymentLimitFragmentSubcomponentBuilder extends AndroidInjector.Factory<VelbeNexPaymentLimitFragment> {
  }
}
