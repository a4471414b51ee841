/*
 * Supplies a HashMap from String to RxJava Subjects of optional TvServicesEntity values. The map
 * comes from TvServicesRepositoryModule.provideTvServicesSubjects on every get() and is checked
 * for null.
 */
package app.tvservices;

import java.util.HashMap;

public final class ContractStreamMapFactory implements dagger.internal.Factory<HashMap<String, io.reactivex.subjects.Subject<option.Option<TvServicesEntity>>>> {
   public static ContractStreamMapFactory create() {
      return ContractStreamMapFactory.ContractStreamMapHolder.getInstance();
   }

   public static HashMap<String, io.reactivex.subjects.Subject<option.Option<TvServicesEntity>>> provideContractStreamMap() {
      return dagger.internal.Preconditions.checkNotNullFromProvides(TvServicesRepositoryModule.provideTvServicesSubjects());
   }

   @Override
   public HashMap<String, io.reactivex.subjects.Subject<option.Option<TvServicesEntity>>> get() {
      return provideContractStreamMap();
   }

   /**
    * Lazily created single factory instance returned by every create() call. The factory has no
    * fields, so one instance serves all callers.
    */
   private static final class ContractStreamMapHolder {
      private static final ContractStreamMapFactory INSTANCE = new ContractStreamMapFactory();

      static ContractStreamMapFactory getInstance() {
         return INSTANCE;
      }
   }
}
