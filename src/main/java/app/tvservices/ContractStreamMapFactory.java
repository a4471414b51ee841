package app.tvservices;

import java.util.HashMap;

/**
 * This stateless factory is shared through a lazily loaded holder; provideTvServicesCache is
 * called afresh on every get().
 */
public final class ContractStreamMapFactory implements zi.d_2<HashMap<String, wk.d_2<option.Option<TvServicesEntity>>>> {
   public static ContractStreamMapFactory create() {
      return ContractStreamMapFactory.ContractStreamMapHolder.getInstance();
   }

   public static HashMap<String, wk.d_2<option.Option<TvServicesEntity>>> provideContractStreamMap() {
      return zi.g_2.e(TvServicesRepositoryModule.provideTvServicesCache());
   }

   @Override
   public HashMap<String, wk.d_2<option.Option<TvServicesEntity>>> get() {
      return provideContractStreamMap();
   }

   private static final class ContractStreamMapHolder {
      private static final ContractStreamMapFactory INSTANCE = new ContractStreamMapFactory();

      static ContractStreamMapFactory getInstance() {
         return INSTANCE;
      }
   }
}
