package app.dashboard.providers;

import javax.inject.Provider;

import app.logging.Logger;
import app.payment.PaymentRepository;
import dagger.internal.Factory;

/**
 * Factory for GetPaymentStatusInteractor. context supplies the Logger and helper the
 * PaymentRepository. Both are resolved again and a new interactor is built on every get().
 */
public final class ServiceFactory implements Factory<GetPaymentStatusInteractor> {
  private final Provider<Logger> context;

  private final Provider<PaymentRepository> helper;

  public ServiceFactory(Provider<Logger> context, Provider<PaymentRepository> helper) {
    this.context = context;
    this.helper = helper;
  }

  @Override
  public GetPaymentStatusInteractor get() {
    return newInstance(context.get(), helper.get());
  }

  public static ServiceFactory create(Provider<Logger> context, Provider<PaymentRepository> helper) {
    return new ServiceFactory(context, helper);
  }

  public static GetPaymentStatusInteractor newInstance(Logger context, PaymentRepository helper) {
    return new GetPaymentStatusInteractor(context, helper);
  }
}
