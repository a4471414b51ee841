/*
 * Builds a SetReviewPromptedInteractor from a logger and the app user repository; no module is
 * involved, and the constructor is called directly.
 */
package app.repository.factory;

import app.logging.Logger;

import app.user.AppUserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PaymentRepositoryFactory implements Factory<SetReviewPromptedInteractor> {
  private final Provider<Logger> logger;

  private final Provider<AppUserRepository> appUserRepository;

  public PaymentRepositoryFactory(Provider<Logger> logger,
      Provider<AppUserRepository> appUserRepository) {
    this.logger = logger;
    this.appUserRepository = appUserRepository;
  }

  @Override
  public SetReviewPromptedInteractor get() {
    // Both providers are resolved on each call, logger first, and a new interactor is built each
    // time.
    return providePaymentRepository(logger.get(), appUserRepository.get());
  }

  public static PaymentRepositoryFactory create(Provider<Logger> logger,
      Provider<AppUserRepository> appUserRepository) {
    return new PaymentRepositoryFactory(logger, appUserRepository);
  }

  public static SetReviewPromptedInteractor providePaymentRepository(Logger logger,
      AppUserRepository appUserRepository) {
    // A constructor call cannot yield null, so no null check is made, unlike the module-backed
    // factories.
    return new SetReviewPromptedInteractor(logger, appUserRepository);
  }
}
