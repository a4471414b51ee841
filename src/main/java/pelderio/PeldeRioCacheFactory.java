/*
 * Dagger factory that turns a MsisdnsInfoDatabase into the String-keyed KeyValueCache of PeldeRio.
 * Each get() first asks databaseProvider for the database, then hands it to
 * PeldeRioModule.provideCache, and checkNotNullFromProvides throws if that returns null; a new
 * factory is built on each create() call.
 */
package pelderio;

import app.cache2.KeyValueCache;

import javax.inject.Provider;

import lv.bite.manabite.data.repositories.msisdnsinforepository.MsisdnsInfoDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PeldeRioCacheFactory implements Factory<KeyValueCache<String, PeldeRio>> {
  private final Provider<MsisdnsInfoDatabase> databaseProvider;

  public PeldeRioCacheFactory(Provider<MsisdnsInfoDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static PeldeRioCacheFactory create(Provider<MsisdnsInfoDatabase> databaseProvider) {
    return new PeldeRioCacheFactory(databaseProvider);
  }

  public static KeyValueCache<String, PeldeRio> provideCache(MsisdnsInfoDatabase database) {
    return Preconditions.checkNotNullFromProvides(PeldeRioModule.provideCache(database));
  }

  @Override
  public KeyValueCache<String, PeldeRio> get() {
    return provideCache(databaseProvider.get());
  }
}
