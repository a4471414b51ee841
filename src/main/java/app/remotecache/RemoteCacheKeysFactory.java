/*
 * Dagger factory that obtains the subject for the list of all remote cache keys from the module's
 * createAllKeysSubject. get forwards to the static provideRemoteCacheKeys, which rejects a null
 * result with a NullPointerException.
 */
package app.remotecache;

import java.util.List;

import option.Option;
import io.reactivex.subjects.Subject;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteCacheKeysFactory implements Factory<Subject<Option<List<RemoteCacheKey>>>> {
  private final RemoteCacheModule module;

  public RemoteCacheKeysFactory(RemoteCacheModule module) {
    this.module = module;
  }

  @Override
  public Subject<Option<List<RemoteCacheKey>>> get() {
    return provideRemoteCacheKeys(module);
  }

  public static RemoteCacheKeysFactory create(RemoteCacheModule module) {
    return new RemoteCacheKeysFactory(module);
  }

  public static Subject<Option<List<RemoteCacheKey>>> provideRemoteCacheKeys(
      RemoteCacheModule instance) {
    return Preconditions.checkNotNull(instance.createAllKeysSubject());
  }
}
