package app.tvservices;

import android.content.Context;

import lv.bite.manabite.data.repositories.tvservices.information.TvServicesDatabase;

/**
 * Asks TvServicesRepositoryModule for the database on each get(), passing the Context the provider
 * returns at that time.
 */
public final class TvServicesDatabaseFactory implements zi.d_2<TvServicesDatabase> {
   private final bl.a_2<Context> contextProvider;

   public TvServicesDatabaseFactory(bl.a_2<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   public static TvServicesDatabaseFactory create(bl.a_2<Context> contextProvider) {
      return new TvServicesDatabaseFactory(contextProvider);
   }

   public static TvServicesDatabase provideDatabase(Context context) {
      return zi.g_2.e(TvServicesRepositoryModule.provideTvServicesDatabase(context));
   }

   @Override
   public TvServicesDatabase get() {
      return provideDatabase(this.contextProvider.get());
   }
}
