package app.creditlimit2;

import app.creditlimit.repository.CreditLimitRepositoryLv;
import app.logging.Logger;
import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a new SaveCreditLimitSettingsInteractor on each get(). It uses the same repository type
 * as GetCreditLimitInteractor.
 */
public final class ServiceModuleProvider implements Factory<SaveCreditLimitSettingsInteractor> {
  private final Provider<Logger> contextProvider;

  private final Provider<CreditLimitRepositoryLv> clientProvider;

  public ServiceModuleProvider(
      Provider<Logger> contextProvider, Provider<CreditLimitRepositoryLv> clientProvider) {
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  public static ServiceModuleProvider create(
      Provider<Logger> contextProvider, Provider<CreditLimitRepositoryLv> clientProvider) {
    return new ServiceModuleProvider(contextProvider, clientProvider);
  }

  public static SaveCreditLimitSettingsInteractor provide(Logger context, CreditLimitRepositoryLv client) {
    // Logger first, repository second, by position, matching the constructor.
    return new SaveCreditLimitSettingsInteractor(context, client);
  }

  @Override
  public SaveCreditLimitSettingsInteractor get() {
    // Both values are fetched again on every get(); this factory keeps no instance between calls.
    return provide(contextProvider.get(), clientProvider.get());
  }
}
