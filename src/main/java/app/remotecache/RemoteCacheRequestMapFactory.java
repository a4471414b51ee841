/*
 * Dagger factory for the map from each String key to a Subject holding an Option of one
 * RemoteCacheKey, taken from the module's provideSubjectMap. The static provideRequestMap rejects
 * a null map with a NullPointerException. RemoteCacheFactory passes a map of this type into the
 * cache store.
 */
package app.remotecache;

import java.util.HashMap;

import option.Option;
import io.reactivex.subjects.Subject;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteCacheRequestMapFactory implements Factory<HashMap<String, Subject<Option<RemoteCacheKey>>>> {
  private final RemoteCacheModule module;

  public RemoteCacheRequestMapFactory(RemoteCacheModule module) {
    this.module = module;
  }

  @Override
  public HashMap<String, Subject<Option<RemoteCacheKey>>> get() {
    return provideRequestMap(module);
  }

  public static RemoteCacheRequestMapFactory create(RemoteCacheModule module) {
    return new RemoteCacheRequestMapFactory(module);
  }

  public static HashMap<String, Subject<Option<RemoteCacheKey>>> provideRequestMap(
      RemoteCacheModule instance) {
    return Preconditions.checkNotNull(instance.provideSubjectMap());
  }
}
