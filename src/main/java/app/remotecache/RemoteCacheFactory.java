/*
 * Dagger factory for the String-keyed RemoteCacheKey cache. On each get it reads four providers
 * and passes their values to the module's provideRemoteCacheKeyStore. Those values are a mapper
 * that extracts the String key from a RemoteCacheKey, the key database, a subject carrying an
 * Option of the full key list, and a map from each key to its own subject. Whether those inputs
 * are shared between calls depends on how the providers are bound, not on this class.
 */
package app.remotecache;

import java.util.HashMap;
import java.util.List;

import app.cache.KeyedCache;
import mapping.Mapper;
import javax.inject.Provider;
import lv.bite.manabite.data.repositories.remotecache.RemoteCacheKeyDatabase;
import option.Option;
import io.reactivex.subjects.Subject;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteCacheFactory implements Factory<KeyedCache<String, RemoteCacheKey>> {
  private final RemoteCacheModule module;

  /**
   * Turns a RemoteCacheKey into its String key. RemoteCacheStoreFactory supplies a mapper of this
   * type.
   */
  private final Provider<Mapper<RemoteCacheKey, String>> extractKeyFromFunctionProvider;

  private final Provider<RemoteCacheKeyDatabase> keyDatabaseProvider;

  /**
   * Its values are Options, so an absent list can be emitted as well as a present one.
   */
  private final Provider<Subject<Option<List<RemoteCacheKey>>>> remoteKeysProvider;

  /**
   * Holds one Subject per String key, each carrying an Option of that key's RemoteCacheKey.
   */
  private final Provider<HashMap<String, Subject<Option<RemoteCacheKey>>>> subjectMapProvider;

  public RemoteCacheFactory(RemoteCacheModule module,
      Provider<Mapper<RemoteCacheKey, String>> extractKeyFromFunctionProvider,
      Provider<RemoteCacheKeyDatabase> keyDatabaseProvider,
      Provider<Subject<Option<List<RemoteCacheKey>>>> remoteKeysProvider,
      Provider<HashMap<String, Subject<Option<RemoteCacheKey>>>> subjectMapProvider) {
    this.module = module;
    this.extractKeyFromFunctionProvider = extractKeyFromFunctionProvider;
    this.keyDatabaseProvider = keyDatabaseProvider;
    this.remoteKeysProvider = remoteKeysProvider;
    this.subjectMapProvider = subjectMapProvider;
  }

  @Override
  public KeyedCache<String, RemoteCacheKey> get() {
    // Every call reads all four providers again and asks the module for a store; this class keeps
    // no instance of its own.
    return provideRemoteCache(module, extractKeyFromFunctionProvider.get(), keyDatabaseProvider.get(), remoteKeysProvider.get(), subjectMapProvider.get());
  }

  public static RemoteCacheFactory create(RemoteCacheModule module,
      Provider<Mapper<RemoteCacheKey, String>> extractKeyFromFunctionProvider,
      Provider<RemoteCacheKeyDatabase> keyDatabaseProvider,
      Provider<Subject<Option<List<RemoteCacheKey>>>> remoteKeysProvider,
      Provider<HashMap<String, Subject<Option<RemoteCacheKey>>>> subjectMapProvider) {
    return new RemoteCacheFactory(module, extractKeyFromFunctionProvider, keyDatabaseProvider, remoteKeysProvider, subjectMapProvider);
  }

  public static KeyedCache<String, RemoteCacheKey> provideRemoteCache(RemoteCacheModule instance,
      Mapper<RemoteCacheKey, String> extractKeyFromFunction, RemoteCacheKeyDatabase keyDatabase,
      Subject<Option<List<RemoteCacheKey>>> remoteKeys,
      HashMap<String, Subject<Option<RemoteCacheKey>>> subjectMap) {
    // The argument order follows provideRemoteCacheKeyStore's parameters, and a null store fails
    // checkNotNull with a NullPointerException.
    return Preconditions.checkNotNull(instance.provideRemoteCacheKeyStore(extractKeyFromFunction, keyDatabase, remoteKeys, subjectMap));
  }
}
