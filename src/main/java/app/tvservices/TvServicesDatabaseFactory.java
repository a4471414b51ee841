/*
 * Obtains a TvServicesDatabase on each get() by passing a newly requested Context to
 * TvServicesRepositoryModule.provideTvServicesDatabase.
 */
package app.tvservices;

import android.content.Context;

import lv.bite.manabite.data.repositories.tvservices.information.TvServicesDatabase;

public final class TvServicesDatabaseFactory implements dagger.internal.Factory<TvServicesDatabase> {
   private final javax.inject.Provider<Context> contextProvider;

   public TvServicesDatabaseFactory(javax.inject.Provider<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   public static TvServicesDatabaseFactory create(javax.inject.Provider<Context> contextProvider) {
      return new TvServicesDatabaseFactory(contextProvider);
   }

   public static TvServicesDatabase provideDatabase(Context context) {
      // This factory caches nothing, so each call runs the module method again. A null result
      // raises a NullPointerException.
      return dagger.internal.Preconditions.checkNotNullFromProvides(TvServicesRepositoryModule.provideTvServicesDatabase(context));
   }

   @Override
   public TvServicesDatabase get() {
      return provideDatabase(this.contextProvider.get());
   }
}
