/*
 * Supplies one RxJava Subject carrying an optional list of TvServicesEntity, taken from
 * TvServicesRepositoryModule.provideTvServicesListSubject on each get().
 */
package app.tvservices;

import java.util.List;

public final class ContractsStreamFactory implements dagger.internal.Factory<io.reactivex.subjects.Subject<option.Option<List<TvServicesEntity>>>> {
   public static ContractsStreamFactory create() {
      return ContractsStreamFactory.ContractsStreamHolder.getInstance();
   }

   /**
    * Throws a NullPointerException rather than returning null if the module method yields null.
    */
   public static io.reactivex.subjects.Subject<option.Option<List<TvServicesEntity>>> provideContractsStream() {
      return dagger.internal.Preconditions.checkNotNullFromProvides(TvServicesRepositoryModule.provideTvServicesListSubject());
   }

   @Override
   public io.reactivex.subjects.Subject<option.Option<List<TvServicesEntity>>> get() {
      return provideContractsStream();
   }

   /**
    * Holder idiom: a single instance, created the first time create() runs.
    */
   private static final class ContractsStreamHolder {
      private static final ContractsStreamFactory INSTANCE = new ContractsStreamFactory();

      static ContractsStreamFactory getInstance() {
         return INSTANCE;
      }
   }
}
