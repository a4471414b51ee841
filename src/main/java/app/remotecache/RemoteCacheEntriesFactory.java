/*
 * Dagger factory that returns the module's mapper from a GetRemoteCacheKeysResponse to an
 * ArrayList of RemoteCacheKey. It needs no dependency besides the module, so get simply forwards
 * to the static provideEntries.
 */
package app.remotecache;

import java.util.ArrayList;

import mapping.Mapper;
import cache.GetRemoteCacheKeysResponse;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteCacheEntriesFactory implements Factory<Mapper<GetRemoteCacheKeysResponse, ArrayList<RemoteCacheKey>>> {
  private final RemoteCacheModule module;

  public RemoteCacheEntriesFactory(RemoteCacheModule module) {
    this.module = module;
  }

  @Override
  public Mapper<GetRemoteCacheKeysResponse, ArrayList<RemoteCacheKey>> get() {
    return provideEntries(module);
  }

  public static RemoteCacheEntriesFactory create(RemoteCacheModule module) {
    return new RemoteCacheEntriesFactory(module);
  }

  /**
   * The module method is provideKeyMapper, and a null result fails checkNotNull with a
   * NullPointerException.
   */
  public static Mapper<GetRemoteCacheKeysResponse, ArrayList<RemoteCacheKey>> provideEntries(
      RemoteCacheModule instance) {
    return Preconditions.checkNotNull(instance.provideKeyMapper());
  }
}
