/*
 * Supplies GetPaymentStatusInteractor instances. get() resolves the logger provider first and then
 * the payment repository provider, and newInstance forwards both to the interactor constructor.
 * create() only wraps this factory's constructor.
 */
package app.dashboard.providers;

import javax.inject.Provider;

import app.logging.Logger;
import app.payment.PaymentRepository;
import dagger.internal.Factory;

/**
 * Factory for GetPaymentStatusInteractor. The Logger and the PaymentRepository are resolved again and a new interactor is built on every get().
 */
public final class ServiceFactory implements Factory<GetPaymentStatusInteractor> {
  private final Provider<Logger> logger;

  private final Provider<PaymentRepository> paymentRepository;

  public ServiceFactory(Provider<Logger> logger, Provider<PaymentRepository> paymentRepository) {
    this.logger = logger;
    this.paymentRepository = paymentRepository;
  }

  @Override
  public GetPaymentStatusInteractor get() {
    return newInstance(logger.get(), paymentRepository.get());
  }

  public static ServiceFactory create(Provider<Logger> logger, Provider<PaymentRepository> paymentRepository) {
    return new ServiceFactory(logger, paymentRepository);
  }

  /**
   * Lets a caller that already holds a Logger and a PaymentRepository build the interactor without
   * going through providers.
   */
  public static GetPaymentStatusInteractor newInstance(Logger logger, PaymentRepository paymentRepository) {
    return new GetPaymentStatusInteractor(logger, paymentRepository);
  }
}
