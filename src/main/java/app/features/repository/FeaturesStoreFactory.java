package app.features.repository;

import lv.bite.manabite.data.repositories.featuresrepository.FeaturesDatabase;
import store.ReactiveStore;

/**
 * Constructor and provideStore take database first, cache source second; the fields are declared
 * in reverse, which does not matter.
 */
public final class FeaturesStoreFactory implements zi.d_2<ReactiveStore<FeaturesEntity>> {
  private final bl.a_2<wk.d_2<option.Option<FeaturesEntity>>> cacheSourceProvider;
  private final bl.a_2<FeaturesDatabase> databaseProvider;

  public FeaturesStoreFactory(bl.a_2<FeaturesDatabase> database, bl.a_2<wk.d_2<option.Option<FeaturesEntity>>> cacheSource) {
    this.databaseProvider = database;
    this.cacheSourceProvider = cacheSource;
  }

  @Override
  public ReactiveStore<FeaturesEntity> get() {
    // Both providers are resolved on every get(), so each call can build a new store.
    return provideStore(this.databaseProvider.get(), this.cacheSourceProvider.get());
  }

  public static FeaturesStoreFactory create(bl.a_2<FeaturesDatabase> database, bl.a_2<wk.d_2<option.Option<FeaturesEntity>>> cacheSource) {
    return new FeaturesStoreFactory(database, cacheSource);
  }

  public static ReactiveStore<FeaturesEntity> provideStore(FeaturesDatabase database, wk.d_2<option.Option<FeaturesEntity>> cacheSource) {
    return zi.g_2.e(FeaturesModule.Companion.provideStore(database, cacheSource));
  }
}
