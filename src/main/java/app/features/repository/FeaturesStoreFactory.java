/*
 * Assembles the features SingleValueCache from a FeaturesDatabase and an Option-wrapped
 * FeaturesEntity subject. Both providers are resolved on every get() and handed to
 * FeaturesModule's createFeaturesStore. The factory keeps no store. Whether successive stores
 * share a database or subject depends entirely on the providers passed in, for example scoped or
 * unscoped bindings elsewhere in the graph.
 */
package app.features.repository;

import lv.bite.manabite.data.repositories.featuresrepository.FeaturesDatabase;
import app.cache.SingleValueCache;

public final class FeaturesStoreFactory implements dagger.internal.Factory<SingleValueCache<FeaturesEntity>> {
  private final javax.inject.Provider<io.reactivex.subjects.Subject<option.Option<FeaturesEntity>>> cacheSourceProvider;
  private final javax.inject.Provider<FeaturesDatabase> databaseProvider;

  /**
   * Takes the database first and the subject second. The fields are declared the other way round,
   * but create() and provideStore keep this database-then-subject order too.
   */
  public FeaturesStoreFactory(javax.inject.Provider<FeaturesDatabase> database, javax.inject.Provider<io.reactivex.subjects.Subject<option.Option<FeaturesEntity>>> cacheSource) {
    this.databaseProvider = database;
    this.cacheSourceProvider = cacheSource;
  }

  @Override
  public SingleValueCache<FeaturesEntity> get() {
    return provideStore(this.databaseProvider.get(), this.cacheSourceProvider.get());
  }

  public static FeaturesStoreFactory create(javax.inject.Provider<FeaturesDatabase> database, javax.inject.Provider<io.reactivex.subjects.Subject<option.Option<FeaturesEntity>>> cacheSource) {
    return new FeaturesStoreFactory(database, cacheSource);
  }

  /**
   * A null store from createFeaturesStore makes checkNotNullFromProvides throw
   * NullPointerException.
   */
  public static SingleValueCache<FeaturesEntity> provideStore(FeaturesDatabase database, io.reactivex.subjects.Subject<option.Option<FeaturesEntity>> cacheSource) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(FeaturesModule.Companion.createFeaturesStore(database, cacheSource));
  }
}
