package app.brirara.inject;

import dagger.internal.Factory;
import app.logging.Logger;
import javax.inject.Provider;

/**
 * Builds GetFeatureInteractor over a GetFeaturesInteractor, the type HomeFlowRepositoryFactory
 * produces.
 */
public final class FenlaLinDataFactory implements Factory<GetFeatureInteractor> {
    private final Provider<Logger> sessionProvider;
    private final Provider<GetFeaturesInteractor> listenerProvider;

    public FenlaLinDataFactory(Provider<Logger> sessionProvider, Provider<GetFeaturesInteractor> listenerProvider) {
        this.sessionProvider = sessionProvider;
        this.listenerProvider = listenerProvider;
    }

    public static FenlaLinDataFactory create(Provider<Logger> sessionProvider, Provider<GetFeaturesInteractor> listenerProvider) {
        return new FenlaLinDataFactory(sessionProvider, listenerProvider);
    }

    public static GetFeatureInteractor newInstance(Logger logger, GetFeaturesInteractor getFeaturesInteractor) {
        return new GetFeatureInteractor(logger, getFeaturesInteractor);
    }

    @Override
    public GetFeatureInteractor get() {
        // A new interactor per call; both providers are asked each time.
        return newInstance(sessionProvider.get(), listenerProvider.get());
    }
}
