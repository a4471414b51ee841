/*
 * Dagger factory for the mapper from a RemoteCacheKey to its String key, built by the module's
 * provideKeyExtractor. Its type matches the extractor that RemoteCacheFactory passes to the cache
 * store, and a null result fails checkNotNull.
 */
package app.remotecache;

import mapping.Mapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteCacheStoreFactory implements Factory<Mapper<RemoteCacheKey, String>> {
  private final RemoteCacheModule module;

  public RemoteCacheStoreFactory(RemoteCacheModule module) {
    this.module = module;
  }

  @Override
  public Mapper<RemoteCacheKey, String> get() {
    return provideStore(module);
  }

  public static RemoteCacheStoreFactory create(RemoteCacheModule module) {
    return new RemoteCacheStoreFactory(module);
  }

  public static Mapper<RemoteCacheKey, String> provideStore(RemoteCacheModule instance) {
    return Preconditions.checkNotNull(instance.provideKeyExtractor());
  }
}
