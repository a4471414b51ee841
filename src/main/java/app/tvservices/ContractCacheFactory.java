/*
 * Supplies the String-keyed TvServicesEntity cache. On each get() it asks the provider for a
 * TvServicesDatabase and passes it to TvServicesRepositoryModule.provideTvServicesCache.
 */
package app.tvservices;

import app.cache2.KeyValueCache;
import lv.bite.manabite.data.repositories.tvservices.information.TvServicesDatabase;

public final class ContractCacheFactory implements dagger.internal.Factory<KeyValueCache<String, TvServicesEntity>> {
   private final javax.inject.Provider<TvServicesDatabase> databaseProvider;

   public ContractCacheFactory(javax.inject.Provider<TvServicesDatabase> databaseProvider) {
      this.databaseProvider = databaseProvider;
   }

   public static ContractCacheFactory create(javax.inject.Provider<TvServicesDatabase> databaseProvider) {
      return new ContractCacheFactory(databaseProvider);
   }

   public static KeyValueCache<String, TvServicesEntity> provideContractCache(TvServicesDatabase database) {
      // checkNotNullFromProvides throws a NullPointerException if the module method returns null,
      // so callers never receive a null cache. This method caches nothing, so the module method
      // runs on every call.
      return dagger.internal.Preconditions.checkNotNullFromProvides(TvServicesRepositoryModule.provideTvServicesCache(database));
   }

   @Override
   public KeyValueCache<String, TvServicesEntity> get() {
      return provideContractCache(this.databaseProvider.get());
   }
}
