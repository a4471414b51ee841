/*
 * Builds a BlockServiceInteractor from the same three dependencies that UnblockServiceInteractor
 * takes in DataSourceProvider: a logger, a GetSelectedMsisdnInteractor and a
 * ServiceBlockingRepository. get() resolves the three held providers on each call and passes the
 * values through the static provide method to the constructor.
 */
package app.blocking;

import app.logging.Logger;

import javax.inject.Provider;

import msisdn.GetSelectedMsisdnInteractor;

import serviceblocking.ServiceBlockingRepository;

import dagger.internal.Factory;

public final class UseCaseProvider implements Factory<BlockServiceInteractor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider;

  private final Provider<ServiceBlockingRepository> serviceBlockingRepositoryProvider;

  public UseCaseProvider(Provider<Logger> loggerProvider,
      Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider,
      Provider<ServiceBlockingRepository> serviceBlockingRepositoryProvider) {
    this.loggerProvider = loggerProvider;
    this.getSelectedMsisdnInteractorProvider = getSelectedMsisdnInteractorProvider;
    this.serviceBlockingRepositoryProvider = serviceBlockingRepositoryProvider;
  }

  /**
   * This class keeps no instance, so every call constructs a new BlockServiceInteractor.
   */
  @Override
  public BlockServiceInteractor get() {
    return provide(loggerProvider.get(), getSelectedMsisdnInteractorProvider.get(), serviceBlockingRepositoryProvider.get());
  }

  public static UseCaseProvider create(Provider<Logger> loggerProvider,
      Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider,
      Provider<ServiceBlockingRepository> serviceBlockingRepositoryProvider) {
    return new UseCaseProvider(loggerProvider, getSelectedMsisdnInteractorProvider, serviceBlockingRepositoryProvider);
  }

  /**
   * Arguments reach the constructor unchecked and in the same order, so a null argument is not
   * rejected here.
   */
  public static BlockServiceInteractor provide(Logger logger,
      GetSelectedMsisdnInteractor getSelectedMsisdnInteractor,
      ServiceBlockingRepository serviceBlockingRepository) {
    return new BlockServiceInteractor(logger, getSelectedMsisdnInteractor, serviceBlockingRepository);
  }
}
