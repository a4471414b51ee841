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

/**
 * Builds RemoteCacheRepository from a logger, the key-fetch and clear services, the key cache, the
 * response mapper and NetworkConnectionUtils.
 */
public final class RemoteCacheRepositoryFactory implements Factory<RemoteCacheRepository> {
  private final RemoteCacheModule module;

  private final Provider<Logger> clientProvider;

  private final Provider<GetRemoteCacheKeysService> keysServiceProvider;

  private final Provider<ClearRemoteCacheService> clearServiceProvider;

  private final Provider<KeyedCache<String, RemoteCacheKey>> cacheProvider;

  private final Provider<Mapper<GetRemoteCacheKeysResponse, ArrayList<RemoteCacheKey>>> entriesProvider;

  private final Provider<NetworkConnectionUtils> jsonProvider;

  public RemoteCacheRepositoryFactory(RemoteCacheModule module, Provider<Logger> clientProvider,
      Provider<GetRemoteCacheKeysService> keysServiceProvider,
      Provider<ClearRemoteCacheService> clearServiceProvider,
      Provider<KeyedCache<String, RemoteCacheKey>> cacheProvider,
      Provider<Mapper<GetRemoteCacheKeysResponse, ArrayList<RemoteCacheKey>>> entriesProvider,
      Provider<NetworkConnectionUtils> jsonProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.keysServiceProvider = keysServiceProvider;
    this.clearServiceProvider = clearServiceProvider;
    this.cacheProvider = cacheProvider;
    this.entriesProvider = entriesProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public RemoteCacheRepository get() {
    // Each get resolves all six providers again and asks the module for a repository. The order
    // follows provideRemoteCacheRepository: logger, keys service, clear service, cache, mapper,
    // connection utils.
    return provideRepository(module, clientProvider.get(), keysServiceProvider.get(), clearServiceProvider.get(), cacheProvider.get(), entriesProvider.get(), jsonProvider.get());
  }

  public static RemoteCacheRepositoryFactory create(RemoteCacheModule module,
      Provider<Logger> clientProvider,
      Provider<GetRemoteCacheKeysService> keysServiceProvider,
      Provider<ClearRemoteCacheService> clearServiceProvider,
      Provider<KeyedCache<String, RemoteCacheKey>> cacheProvider,
      Provider<Mapper<GetRemoteCacheKeysResponse, ArrayList<RemoteCacheKey>>> entriesProvider,
      Provider<NetworkConnectionUtils> jsonProvider) {
    return new RemoteCacheRepositoryFactory(module, clientProvider, keysServiceProvider, clearServiceProvider, cacheProvider, entriesProvider, jsonProvider);
  }

  public static RemoteCacheRepository provideRepository(RemoteCacheModule instance, Logger client,
      GetRemoteCacheKeysService keysService, ClearRemoteCacheService clearService,
      KeyedCache<String, RemoteCacheKey> cache,
      Mapper<GetRemoteCacheKeysResponse, ArrayList<RemoteCacheKey>> entries,
      NetworkConnectionUtils json) {
    return Preconditions.checkNotNull(instance.provideRemoteCacheRepository(client, keysService, clearService, cache, entries, json));
  }
}
