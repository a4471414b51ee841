package app.di;

import lv.bite.manabite.features.payment.InitiatePaymentActivity;

/**
 * The type argument must stay the imported activity; Factory repeats it.
 */
public interface InitiatePaymentActivityInjector extends xi.b_2<InitiatePaymentActivity> {

  interface Factory extends xi.b_2.a_2<InitiatePaymentActivity> {}
}
