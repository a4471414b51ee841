/*
 * Builds a GetCreditLimitInteractor from a Logger and a CreditLimitRepositoryLv: get() resolves
 * both providers and passes them through the static provide() to the interactor's constructor,
 * creating a new interactor on each call without caching.
 */
package app.creditlimit2;

import app.creditlimit.repository.CreditLimitRepositoryLv;
import app.logging.Logger;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class RepositoryModuleProvider implements Factory<GetCreditLimitInteractor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<CreditLimitRepositoryLv> creditLimitRepositoryProvider;

  public RepositoryModuleProvider(
      Provider<Logger> loggerProvider, Provider<CreditLimitRepositoryLv> creditLimitRepositoryProvider) {
    this.loggerProvider = loggerProvider;
    this.creditLimitRepositoryProvider = creditLimitRepositoryProvider;
  }

  public static RepositoryModuleProvider create(
      Provider<Logger> loggerProvider, Provider<CreditLimitRepositoryLv> creditLimitRepositoryProvider) {
    return new RepositoryModuleProvider(loggerProvider, creditLimitRepositoryProvider);
  }

  public static GetCreditLimitInteractor provide(
      Logger logger, CreditLimitRepositoryLv creditLimitRepository) {
    return new GetCreditLimitInteractor(logger, creditLimitRepository);
  }

  @Override
  public GetCreditLimitInteractor get() {
    // The Logger is fetched before the repository, matching the parameter order of provide();
    // neither result is checked for null here.
    return provide(loggerProvider.get(), creditLimitRepositoryProvider.get());
  }
}
