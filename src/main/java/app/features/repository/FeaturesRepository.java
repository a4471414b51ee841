package app.features.repository;

/**
 * Declares three reactive feature operations: clear and fetch as Completables, and reading as an
 * Observable of FeaturesEntity.
 */
public interface FeaturesRepository {
  io.reactivex.Completable clearFeatures();

  io.reactivex.Completable fetchFeatures();

  io.reactivex.Observable<FeaturesEntity> getFeatures();
}
