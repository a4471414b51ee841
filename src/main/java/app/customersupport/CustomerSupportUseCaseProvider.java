/*
 * Dagger factory that builds an IntercomCredentialsProvider through
 * SupportModule.provideIntercomProvider from a Logger and an IntercomCredentialsRepository. Each
 * get call resolves both providers and delegates to the static provideUseCase, which can also be
 * called directly with ready instances.
 */
package app.customersupport;

import app.intercom.IntercomCredentialsRepository;
import app.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CustomerSupportUseCaseProvider implements Factory<IntercomCredentialsProvider> {
  private final SupportModule module;

  private final Provider<Logger> logger;

  private final Provider<IntercomCredentialsRepository> repository;

  public CustomerSupportUseCaseProvider(SupportModule module, Provider<Logger> logger,
      Provider<IntercomCredentialsRepository> repository) {
    this.module = module;
    this.logger = logger;
    this.repository = repository;
  }

  public static CustomerSupportUseCaseProvider create(SupportModule module,
      Provider<Logger> logger, Provider<IntercomCredentialsRepository> repository) {
    return new CustomerSupportUseCaseProvider(module, logger, repository);
  }

  public static IntercomCredentialsProvider provideUseCase(SupportModule module, Logger logger,
      IntercomCredentialsRepository repository) {
    // Throws if provideIntercomProvider returns null, so a missing binding fails here instead of
    // later at a use site.
    return Preconditions.checkNotNullFromProvides(module.provideIntercomProvider(logger, repository));
  }

  @Override
  public IntercomCredentialsProvider get() {
    // The logger is resolved before the repository; both come from their providers on every call,
    // and this factory stores neither.
    return provideUseCase(module, logger.get(), repository.get());
  }
}
