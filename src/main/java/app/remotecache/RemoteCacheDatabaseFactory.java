/*
 * Dagger factory that supplies the RemoteCacheKeyDatabase by asking RemoteCacheModule to build it
 * from a Context. On each get it reads the Context from its provider and delegates to the static
 * provideDatabase. Callers that already hold a Context can call provideDatabase directly.
 */
package app.remotecache;

import android.content.Context;

import javax.inject.Provider;
import lv.bite.manabite.data.repositories.remotecache.RemoteCacheKeyDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteCacheDatabaseFactory implements Factory<RemoteCacheKeyDatabase> {
  private final RemoteCacheModule module;

  private final Provider<Context> contextProvider;

  public RemoteCacheDatabaseFactory(RemoteCacheModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RemoteCacheKeyDatabase get() {
    return provideDatabase(module, contextProvider.get());
  }

  public static RemoteCacheDatabaseFactory create(RemoteCacheModule module,
      Provider<Context> contextProvider) {
    return new RemoteCacheDatabaseFactory(module, contextProvider);
  }

  /**
   * Fails with a NullPointerException if the module returns null, so a null database never reaches
   * a caller.
   */
  public static RemoteCacheKeyDatabase provideDatabase(RemoteCacheModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideDatabase(context));
  }
}
