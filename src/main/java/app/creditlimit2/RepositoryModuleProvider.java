package app.creditlimit2;

import app.creditlimit.repository.CreditLimitRepositoryLv;
import app.logging.Logger;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a new GetCreditLimitInteractor on each get() from a Logger and the Latvian credit limit
 * repository.
 */
public final class RepositoryModuleProvider implements Factory<GetCreditLimitInteractor> {
  private final Provider<Logger> contextProvider;

  private final Provider<CreditLimitRepositoryLv> preferencesProvider;

  public RepositoryModuleProvider(
      Provider<Logger> contextProvider, Provider<CreditLimitRepositoryLv> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static RepositoryModuleProvider create(
      Provider<Logger> contextProvider, Provider<CreditLimitRepositoryLv> preferencesProvider) {
    return new RepositoryModuleProvider(contextProvider, preferencesProvider);
  }

  public static GetCreditLimitInteractor provide(
      Logger context, CreditLimitRepositoryLv preferences) {
    // Logger first, repository second, by position, matching the constructor.
    return new GetCreditLimitInteractor(context, preferences);
  }

  @Override
  public GetCreditLimitInteractor get() {
    // Both providers are called on every get(), so the repository is shared only if its provider
    // shares it.
    return provide(contextProvider.get(), preferencesProvider.get());
  }
}
