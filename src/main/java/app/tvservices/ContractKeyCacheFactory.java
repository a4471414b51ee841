/*
 * Supplies the Mapper from TvServicesEntity to its String key by delegating to
 * TvServicesRepositoryModule.provideTvServicesKeyMapper and rejecting a null result.
 */
package app.tvservices;

import mapping.Mapper;

public final class ContractKeyCacheFactory implements dagger.internal.Factory<Mapper<TvServicesEntity, String>> {
   public static ContractKeyCacheFactory create() {
      return ContractKeyCacheFactory.ContractKeyHolder.getInstance();
   }

   public static Mapper<TvServicesEntity, String> provideContractKeyCache() {
      return dagger.internal.Preconditions.checkNotNullFromProvides(TvServicesRepositoryModule.provideTvServicesKeyMapper());
   }

   @Override
   public Mapper<TvServicesEntity, String> get() {
      return provideContractKeyCache();
   }

   /**
    * Holder idiom: INSTANCE is built when the holder class is first initialized on create(), and
    * JVM class initialization makes it one shared instance.
    */
   private static final class ContractKeyHolder {
      private static final ContractKeyCacheFactory INSTANCE = new ContractKeyCacheFactory();

      static ContractKeyCacheFactory getInstance() {
         return INSTANCE;
      }
   }
}
