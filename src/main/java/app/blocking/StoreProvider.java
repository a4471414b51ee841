/*
 * Builds a GetServiceBlockingInteractor from a logger, a GetSelectedMsisdnInteractor, a
 * HasNorsaVelEditPermissionInteractor, a ServiceBlockingMapper and a ServiceBlockingRepository.
 * The providers are captured at construction and dereferenced only inside get(). get() resolves
 * them in declaration order and delegates to the static provide method.
 */
package app.blocking;

import app.logging.Logger;

import javax.inject.Provider;

import billing.permissions.HasNorsaVelEditPermissionInteractor;

import msisdn.GetSelectedMsisdnInteractor;

import serviceblocking.ServiceBlockingRepository;

import dagger.internal.Factory;

public final class StoreProvider implements Factory<GetServiceBlockingInteractor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider;

  private final Provider<HasNorsaVelEditPermissionInteractor> hasNorsaVelEditPermissionInteractorProvider;

  /**
   * StateFactory.getInstance() fits this slot; with it, each resolution here receives a newly
   * constructed ServiceBlockingMapper rather than a shared one.
   */
  private final Provider<ServiceBlockingMapper> serviceBlockingMapperProvider;

  private final Provider<ServiceBlockingRepository> serviceBlockingRepositoryProvider;

  public StoreProvider(Provider<Logger> loggerProvider,
      Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider,
      Provider<HasNorsaVelEditPermissionInteractor> hasNorsaVelEditPermissionInteractorProvider,
      Provider<ServiceBlockingMapper> serviceBlockingMapperProvider,
      Provider<ServiceBlockingRepository> serviceBlockingRepositoryProvider) {
    this.loggerProvider = loggerProvider;
    this.getSelectedMsisdnInteractorProvider = getSelectedMsisdnInteractorProvider;
    this.hasNorsaVelEditPermissionInteractorProvider = hasNorsaVelEditPermissionInteractorProvider;
    this.serviceBlockingMapperProvider = serviceBlockingMapperProvider;
    this.serviceBlockingRepositoryProvider = serviceBlockingRepositoryProvider;
  }

  /**
   * Resolution happens on each call, so an exception thrown by any provider surfaces here and no
   * interactor is built.
   */
  @Override
  public GetServiceBlockingInteractor get() {
    return provide(loggerProvider.get(), getSelectedMsisdnInteractorProvider.get(), hasNorsaVelEditPermissionInteractorProvider.get(), serviceBlockingMapperProvider.get(), serviceBlockingRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor; callers that wire factories by hand pass the five
   * providers in the same order the constructor stores them.
   */
  public static StoreProvider create(Provider<Logger> loggerProvider,
      Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider,
      Provider<HasNorsaVelEditPermissionInteractor> hasNorsaVelEditPermissionInteractorProvider,
      Provider<ServiceBlockingMapper> serviceBlockingMapperProvider,
      Provider<ServiceBlockingRepository> serviceBlockingRepositoryProvider) {
    return new StoreProvider(loggerProvider, getSelectedMsisdnInteractorProvider, hasNorsaVelEditPermissionInteractorProvider, serviceBlockingMapperProvider, serviceBlockingRepositoryProvider);
  }

  /**
   * Performs no null checks on its arguments; any null passed in reaches the
   * GetServiceBlockingInteractor constructor unchanged.
   */
  public static GetServiceBlockingInteractor provide(Logger logger,
      GetSelectedMsisdnInteractor getSelectedMsisdnInteractor,
      HasNorsaVelEditPermissionInteractor hasNorsaVelEditPermissionInteractor,
      ServiceBlockingMapper serviceBlockingMapper,
      ServiceBlockingRepository serviceBlockingRepository) {
    return new GetServiceBlockingInteractor(logger, getSelectedMsisdnInteractor, hasNorsaVelEditPermissionInteractor, serviceBlockingMapper, serviceBlockingRepository);
  }
}
