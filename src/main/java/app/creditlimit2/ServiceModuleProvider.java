/*
 * Builds a SaveCreditLimitSettingsInteractor from the same two inputs that
 * RepositoryModuleProvider uses for GetCreditLimitInteractor, a Logger and a
 * CreditLimitRepositoryLv. Each get() resolves both providers again and delegates to the static
 * provide(), so no interactor is cached here.
 */
package app.creditlimit2;

import app.creditlimit.repository.CreditLimitRepositoryLv;
import app.logging.Logger;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class ServiceModuleProvider implements Factory<SaveCreditLimitSettingsInteractor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<CreditLimitRepositoryLv> creditLimitRepositoryProvider;

  public ServiceModuleProvider(
      Provider<Logger> loggerProvider, Provider<CreditLimitRepositoryLv> creditLimitRepositoryProvider) {
    this.loggerProvider = loggerProvider;
    this.creditLimitRepositoryProvider = creditLimitRepositoryProvider;
  }

  public static ServiceModuleProvider create(
      Provider<Logger> loggerProvider, Provider<CreditLimitRepositoryLv> creditLimitRepositoryProvider) {
    return new ServiceModuleProvider(loggerProvider, creditLimitRepositoryProvider);
  }

  /**
   * Callable directly when both dependencies are already at hand, bypassing the Provider fields
   * entirely.
   */
  public static SaveCreditLimitSettingsInteractor provide(Logger logger, CreditLimitRepositoryLv creditLimitRepository) {
    return new SaveCreditLimitSettingsInteractor(logger, creditLimitRepository);
  }

  @Override
  public SaveCreditLimitSettingsInteractor get() {
    return provide(loggerProvider.get(), creditLimitRepositoryProvider.get());
  }
}
