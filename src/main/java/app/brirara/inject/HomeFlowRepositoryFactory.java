/*
 * Dagger factory that assembles a GetFeaturesInteractor from a Logger, a FeaturesRepository and a
 * FeaturesMapper. The constructor stores the three providers without calling them, and they are
 * queried only inside get(), which passes their current values to newInstance.
 * GetFeatureInteractor, built by FenlaLinDataFactory, takes this interactor as a dependency.
 */
package app.brirara.inject;

import dagger.internal.Factory;
import app.logging.Logger;
import javax.inject.Provider;
import app.features.repository.FeaturesRepository;

public final class HomeFlowRepositoryFactory implements Factory<GetFeaturesInteractor> {
    private final Provider<Logger> loggerProvider;
    private final Provider<FeaturesRepository> featuresRepositoryProvider;
    private final Provider<FeaturesMapper> featuresMapperProvider;

    public HomeFlowRepositoryFactory(
            Provider<Logger> loggerProvider, Provider<FeaturesRepository> featuresRepositoryProvider, Provider<FeaturesMapper> featuresMapperProvider) {
        this.loggerProvider = loggerProvider;
        this.featuresRepositoryProvider = featuresRepositoryProvider;
        this.featuresMapperProvider = featuresMapperProvider;
    }

    public static HomeFlowRepositoryFactory create(
            Provider<Logger> loggerProvider, Provider<FeaturesRepository> featuresRepositoryProvider, Provider<FeaturesMapper> featuresMapperProvider) {
        return new HomeFlowRepositoryFactory(loggerProvider, featuresRepositoryProvider, featuresMapperProvider);
    }

    public static GetFeaturesInteractor newInstance(
            Logger logger, FeaturesRepository featuresRepository, FeaturesMapper featuresMapper) {
        return new GetFeaturesInteractor(logger, featuresRepository, featuresMapper);
    }

    @Override
    public GetFeaturesInteractor get() {
        // Queries the three providers in constructor order on every call, so a new
        // GetFeaturesInteractor is built each time.
        return newInstance(loggerProvider.get(), featuresRepositoryProvider.get(), featuresMapperProvider.get());
    }
}
