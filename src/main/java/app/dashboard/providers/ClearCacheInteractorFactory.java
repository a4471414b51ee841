package app.dashboard.providers;

import javax.inject.Provider;

import app.logging.Logger;
import app.remotecache.RemoteCacheRepository;
import msisdn.GetSelectedMsisdnInteractor;
import dagger.internal.Factory;

/**
 * Factory for ClearCacheInteractor. The provider named context supplies the Logger, dataProvider
 * the selected-MSISDN interactor, and repository the RemoteCacheRepository.
 */
public final class ClearCacheInteractorFactory implements Factory<ClearCacheInteractor> {
  private final Provider<Logger> context;

  private final Provider<GetSelectedMsisdnInteractor> dataProvider;

  private final Provider<RemoteCacheRepository> repository;

  public ClearCacheInteractorFactory(Provider<Logger> context,
      Provider<GetSelectedMsisdnInteractor> dataProvider,
      Provider<RemoteCacheRepository> repository) {
    this.context = context;
    this.dataProvider = dataProvider;
    this.repository = repository;
  }

  /**
   * Resolves all three providers in argument order and builds a new interactor on every call.
   */
  @Override
  public ClearCacheInteractor get() {
    return newInstance(context.get(), dataProvider.get(), repository.get());
  }

  public static ClearCacheInteractorFactory create(Provider<Logger> context,
      Provider<GetSelectedMsisdnInteractor> dataProvider,
      Provider<RemoteCacheRepository> repository) {
    return new ClearCacheInteractorFactory(context, dataProvider, repository);
  }

  public static ClearCacheInteractor newInstance(Logger context,
      GetSelectedMsisdnInteractor dataProvider, RemoteCacheRepository repository) {
    return new ClearCacheInteractor(context, dataProvider, repository);
  }
}
