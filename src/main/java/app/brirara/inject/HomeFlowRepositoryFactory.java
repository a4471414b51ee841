package app.brirara.inject;

import dagger.internal.Factory;
import app.logging.Logger;
import javax.inject.Provider;
import app.features.repository.FeaturesRepository;

/**
 * Builds GetFeaturesInteractor from a Logger, FeaturesRepository and FeaturesMapper;
 * StateHolderFactory is one source of FeaturesMapper.
 */
public final class HomeFlowRepositoryFactory implements Factory<GetFeaturesInteractor> {
    private final Provider<Logger> sessionProvider;
    private final Provider<FeaturesRepository> serviceProvider;
    private final Provider<FeaturesMapper> analyticsProvider;

    public HomeFlowRepositoryFactory(
            Provider<Logger> sessionProvider, Provider<FeaturesRepository> serviceProvider, Provider<FeaturesMapper> analyticsProvider) {
        this.sessionProvider = sessionProvider;
        this.serviceProvider = serviceProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static HomeFlowRepositoryFactory create(
            Provider<Logger> sessionProvider, Provider<FeaturesRepository> serviceProvider, Provider<FeaturesMapper> analyticsProvider) {
        return new HomeFlowRepositoryFactory(sessionProvider, serviceProvider, analyticsProvider);
    }

    public static GetFeaturesInteractor newInstance(
            Logger logger, FeaturesRepository featuresRepository, FeaturesMapper featuresMapper) {
        return new GetFeaturesInteractor(logger, featuresRepository, featuresMapper);
    }

    @Override
    public GetFeaturesInteractor get() {
        // Creates a new interactor per call; whether the repository or mapper is shared depends on
        // the providers passed in.
        return newInstance(sessionProvider.get(), serviceProvider.get(), analyticsProvider.get());
    }
}
