/*
 * Builds an UnblockServiceInteractor from a Logger, a GetSelectedMsisdnInteractor and a
 * ServiceBlockingRepository as a Dagger factory. The three providers are held from construction.
 * Each get() pulls one value from each of them, in that order, and hands the values to the static
 * provide method, which calls the constructor.
 */
package app.blocking;

import app.logging.Logger;

import javax.inject.Provider;

import msisdn.GetSelectedMsisdnInteractor;

import serviceblocking.ServiceBlockingRepository;

import dagger.internal.Factory;

public final class DataSourceProvider implements Factory<UnblockServiceInteractor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider;

  private final Provider<ServiceBlockingRepository> serviceBlockingRepositoryProvider;

  public DataSourceProvider(Provider<Logger> loggerProvider,
      Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider,
      Provider<ServiceBlockingRepository> serviceBlockingRepositoryProvider) {
    this.loggerProvider = loggerProvider;
    this.getSelectedMsisdnInteractorProvider = getSelectedMsisdnInteractorProvider;
    this.serviceBlockingRepositoryProvider = serviceBlockingRepositoryProvider;
  }

  /**
   * Dependencies are fetched on every call, not at construction, so each call yields a new
   * interactor built from whatever the supplied providers return at that moment.
   */
  @Override
  public UnblockServiceInteractor get() {
    return provide(loggerProvider.get(), getSelectedMsisdnInteractorProvider.get(), serviceBlockingRepositoryProvider.get());
  }

  public static DataSourceProvider create(Provider<Logger> loggerProvider,
      Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider,
      Provider<ServiceBlockingRepository> serviceBlockingRepositoryProvider) {
    return new DataSourceProvider(loggerProvider, getSelectedMsisdnInteractorProvider, serviceBlockingRepositoryProvider);
  }

  /**
   * Static, so callers that already hold resolved values can build the interactor without creating
   * a factory; no null checks are applied to the arguments.
   */
  public static UnblockServiceInteractor provide(Logger logger,
      GetSelectedMsisdnInteractor getSelectedMsisdnInteractor,
      ServiceBlockingRepository serviceBlockingRepository) {
    return new UnblockServiceInteractor(logger, getSelectedMsisdnInteractor, serviceBlockingRepository);
  }
}
