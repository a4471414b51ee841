package app.tvservices;

import app.cache2.KeyValueCache;
import lv.bite.manabite.data.repositories.tvservices.information.TvServicesDatabase;

/**
 * provideTvServicesStore is called again on every get(), with the database the provider returns at
 * that call.
 */
public final class ContractCacheFactory implements zi.d_2<KeyValueCache<String, TvServicesEntity>> {
   private final bl.a_2<TvServicesDatabase> databaseProvider;

   public ContractCacheFactory(bl.a_2<TvServicesDatabase> databaseProvider) {
      this.databaseProvider = databaseProvider;
   }

   public static ContractCacheFactory create(bl.a_2<TvServicesDatabase> databaseProvider) {
      return new ContractCacheFactory(databaseProvider);
   }

   public static KeyValueCache<String, TvServicesEntity> provideContractCache(TvServicesDatabase database) {
      return zi.g_2.e(TvServicesRepositoryModule.provideTvServicesStore(database));
   }

   @Override
   public KeyValueCache<String, TvServicesEntity> get() {
      return provideContractCache(this.databaseProvider.get());
   }
}
