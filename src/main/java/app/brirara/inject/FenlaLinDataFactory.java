/*
 * Dagger factory that builds a GetFeatureInteractor from a Logger and a GetFeaturesInteractor,
 * each taken from its own Provider. The constructor only stores the two providers, and every get()
 * call asks both again and hands the results to newInstance, so each call returns a new
 * interactor.
 */
package app.brirara.inject;

import dagger.internal.Factory;
import app.logging.Logger;
import javax.inject.Provider;

public final class FenlaLinDataFactory implements Factory<GetFeatureInteractor> {
    private final Provider<Logger> loggerProvider;
    private final Provider<GetFeaturesInteractor> getFeaturesInteractorProvider;

    public FenlaLinDataFactory(Provider<Logger> loggerProvider, Provider<GetFeaturesInteractor> getFeaturesInteractorProvider) {
        this.loggerProvider = loggerProvider;
        this.getFeaturesInteractorProvider = getFeaturesInteractorProvider;
    }

    public static FenlaLinDataFactory create(Provider<Logger> loggerProvider, Provider<GetFeaturesInteractor> getFeaturesInteractorProvider) {
        return new FenlaLinDataFactory(loggerProvider, getFeaturesInteractorProvider);
    }

    /**
     * Callers that already hold both dependencies can use this directly and skip the providers.
     */
    public static GetFeatureInteractor newInstance(Logger logger, GetFeaturesInteractor getFeaturesInteractor) {
        return new GetFeatureInteractor(logger, getFeaturesInteractor);
    }

    @Override
    public GetFeatureInteractor get() {
        return newInstance(loggerProvider.get(), getFeaturesInteractorProvider.get());
    }
}
