/*
 * Dagger factory for RemoteCacheRepository. On each get it reads six providers: a logger, the
 * service that fetches remote cache keys, the service that clears the remote cache, the
 * String-keyed RemoteCacheKey cache, the mapper from a keys response to a RemoteCacheKey list, and
 * the network connection helper. It passes them in that order to the module's
 * provideRemoteCacheRepository. The static create and provideRepository let a component build the
 * factory, or the repository directly from ready values.
 */
package app.remotecache;

import java.util.ArrayList;

import app.cache.KeyedCache;
import app.format.NetworkConnectionUtils;
import app.logging.Logger;
import mapping.Mapper;
import javax.inject.Provider;
import cache.GetRemoteCacheKeysResponse;
import lv.bite.manabite.network.services.api.remotecache.clearremotecache.ClearRemoteCacheService;
import lv.bite.manabite.network.services.api.remotecache.getremotecachekeys.GetRemoteCacheKeysService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteCacheRepositoryFactory implements Factory<RemoteCacheRepository> {
  private final RemoteCacheModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<GetRemoteCacheKeysService> keysServiceProvider;

  private final Provider<ClearRemoteCacheService> clearServiceProvider;

  /**
   * Has the same KeyedCache type that RemoteCacheFactory produces, so the repository can be wired
   * to that store.
   */
  private final Provider<KeyedCache<String, RemoteCacheKey>> cacheProvider;

  /**
   * Has the same mapper type that RemoteCacheEntriesFactory returns.
   */
  private final Provider<Mapper<GetRemoteCacheKeysResponse, ArrayList<RemoteCacheKey>>> remoteCacheKeyMapperProvider;

  private final Provider<NetworkConnectionUtils> networkConnectionUtilsProvider;

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public RemoteCacheRepositoryFactory(RemoteCacheModule module, Provider<Logger> loggerProvider,
      Provider<GetRemoteCacheKeysService> keysServiceProvider,
      Provider<ClearRemoteCacheService> clearServiceProvider,
      Provider<KeyedCache<String, RemoteCacheKey>> cacheProvider,
      Provider<Mapper<GetRemoteCacheKeysResponse, ArrayList<RemoteCacheKey>>> remoteCacheKeyMapperProvider,
      Provider<NetworkConnectionUtils> networkConnectionUtilsProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.keysServiceProvider = keysServiceProvider;
    this.clearServiceProvider = clearServiceProvider;
    this.cacheProvider = cacheProvider;
    this.remoteCacheKeyMapperProvider = remoteCacheKeyMapperProvider;
    this.networkConnectionUtilsProvider = networkConnectionUtilsProvider;
  }

  @Override
  public RemoteCacheRepository get() {
    // All providers are resolved at the moment of the call, so a dependency that cannot be built
    // fails only when a repository is requested.
    return provideRepository(module, loggerProvider.get(), keysServiceProvider.get(), clearServiceProvider.get(), cacheProvider.get(), remoteCacheKeyMapperProvider.get(), networkConnectionUtilsProvider.get());
  }

  public static RemoteCacheRepositoryFactory create(RemoteCacheModule module,
      Provider<Logger> loggerProvider,
      Provider<GetRemoteCacheKeysService> keysServiceProvider,
      Provider<ClearRemoteCacheService> clearServiceProvider,
      Provider<KeyedCache<String, RemoteCacheKey>> cacheProvider,
      Provider<Mapper<GetRemoteCacheKeysResponse, ArrayList<RemoteCacheKey>>> remoteCacheKeyMapperProvider,
      Provider<NetworkConnectionUtils> networkConnectionUtilsProvider) {
    return new RemoteCacheRepositoryFactory(module, loggerProvider, keysServiceProvider, clearServiceProvider, cacheProvider, remoteCacheKeyMapperProvider, networkConnectionUtilsProvider);
  }

  public static RemoteCacheRepository provideRepository(RemoteCacheModule instance, Logger logger,
      GetRemoteCacheKeysService keysService, ClearRemoteCacheService clearService,
      KeyedCache<String, RemoteCacheKey> cache,
      Mapper<GetRemoteCacheKeysResponse, ArrayList<RemoteCacheKey>> remoteCacheKeyMapper,
      NetworkConnectionUtils networkConnectionUtils) {
    // The argument order must follow the module method's parameter list, and a null repository
    // fails checkNotNull with a NullPointerException.
    return Preconditions.checkNotNull(instance.provideRemoteCacheRepository(logger, keysService, clearService, cache, remoteCacheKeyMapper, networkConnectionUtils));
  }
}
