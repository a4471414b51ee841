/*
 * Builds a ClearCacheInteractor on demand. get() takes one value from each of the three providers
 * and hands them to newInstance, which calls the interactor's constructor with the same argument
 * order. create() only wraps this factory's constructor. Nothing is cached here, so each get()
 * builds a new interactor; whether its dependencies are shared depends on the providers passed in.
 */
package app.dashboard.providers;

import javax.inject.Provider;

import app.logging.Logger;
import app.remotecache.RemoteCacheRepository;
import msisdn.GetSelectedMsisdnInteractor;
import dagger.internal.Factory;

/**
 * Factory for ClearCacheInteractor, from the Logger, the selected-MSISDN interactor and the
 * RemoteCacheRepository.
 */
public final class ClearCacheInteractorFactory implements Factory<ClearCacheInteractor> {
  private final Provider<Logger> logger;

  private final Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider;

  private final Provider<RemoteCacheRepository> repository;

  public ClearCacheInteractorFactory(Provider<Logger> logger,
      Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider,
      Provider<RemoteCacheRepository> repository) {
    this.logger = logger;
    this.getSelectedMsisdnInteractorProvider = getSelectedMsisdnInteractorProvider;
    this.repository = repository;
  }

  @Override
  public ClearCacheInteractor get() {
    // The providers are resolved left to right, so logger.get() runs first. If any provider
    // throws, no interactor is built.
    return newInstance(logger.get(), getSelectedMsisdnInteractorProvider.get(), repository.get());
  }

  public static ClearCacheInteractorFactory create(Provider<Logger> logger,
      Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider,
      Provider<RemoteCacheRepository> repository) {
    return new ClearCacheInteractorFactory(logger, getSelectedMsisdnInteractorProvider, repository);
  }

  public static ClearCacheInteractor newInstance(Logger logger,
      GetSelectedMsisdnInteractor getSelectedMsisdnInteractor, RemoteCacheRepository repository) {
    return new ClearCacheInteractor(logger, getSelectedMsisdnInteractor, repository);
  }
}
