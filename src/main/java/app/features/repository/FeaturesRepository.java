package app.features.repository;

/**
 * Clearing and fetching are exposed as reactive types; order of use is the caller's.
 */
public interface FeaturesRepository {
  io.reactivex.b_2 clearFeatures();

  io.reactivex.o_2<FeaturesEntity> getFeatures();
}
