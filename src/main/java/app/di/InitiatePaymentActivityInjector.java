package app.di;

import lv.bite.manabite.features.payment.InitiatePaymentActivity;

/**
 * Declares the members injector for InitiatePaymentActivity and a Factory that creates it per
 * instance.
 */
public interface InitiatePaymentActivityInjector extends dagger.android.AndroidInjector<InitiatePaymentActivity> {

  interface Factory extends dagger.android.AndroidInjector.Factory<InitiatePaymentActivity> {}
}
