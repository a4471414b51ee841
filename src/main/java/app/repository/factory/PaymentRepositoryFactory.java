package app.repository.factory;

import app.logging.Logger;

import app.user.AppUserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Despite the class name, this builds a SetReviewPromptedInteractor directly, without a module,
 * and creates a new one on each get().
 */
public final class PaymentRepositoryFactory implements Factory<SetReviewPromptedInteractor> {
  private final Provider<Logger> apiConfig;

  /**
   * Supplies the AppUserRepository handed to the interactor.
   */
  private final Provider<AppUserRepository> paymentStore;

  public PaymentRepositoryFactory(Provider<Logger> apiConfig,
      Provider<AppUserRepository> paymentStore) {
    this.apiConfig = apiConfig;
    this.paymentStore = paymentStore;
  }

  @Override
  public SetReviewPromptedInteractor get() {
    return providePaymentRepository(apiConfig.get(), paymentStore.get());
  }

  public static PaymentRepositoryFactory create(Provider<Logger> apiConfig,
      Provider<AppUserRepository> paymentStore) {
    return new PaymentRepositoryFactory(apiConfig, paymentStore);
  }

  public static SetReviewPromptedInteractor providePaymentRepository(Logger apiConfig,
      AppUserRepository paymentStore) {
    return new SetReviewPromptedInteractor(apiConfig, paymentStore);
  }
}
