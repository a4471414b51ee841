package app.factories2;

import app.logging.Logger;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds SendUserPropertiesToInteractionStudioInteractor from three providers, one for each
 * constructor argument.
 */
public final class PresenterFactory implements Factory<SendUserPropertiesToInteractionStudioInteractor> {
    private final Provider<GetUserPropertiesForInteractionStudioInteractor> firstProvider;

    private final Provider<SalesForceManager> secondProvider;

    private final Provider<Logger> thirdProvider;

    public PresenterFactory(Provider<GetUserPropertiesForInteractionStudioInteractor> firstProvider,
                            Provider<SalesForceManager> secondProvider, Provider<Logger> thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static PresenterFactory create(
            Provider<GetUserPropertiesForInteractionStudioInteractor> firstProvider,
            Provider<SalesForceManager> secondProvider, Provider<Logger> thirdProvider) {
        return new PresenterFactory(firstProvider, secondProvider, thirdProvider);
    }

    /**
     * Static, so an interactor can be built from ready dependencies without going through
     * providers.
     */
    public static SendUserPropertiesToInteractionStudioInteractor newInstance(
            GetUserPropertiesForInteractionStudioInteractor getUserPropertiesForInteractionStudioInteractor,
            SalesForceManager salesForceManager, Logger logger) {
        return new SendUserPropertiesToInteractionStudioInteractor(getUserPropertiesForInteractionStudioInteractor, salesForceManager, logger);
    }

    @Override
    public SendUserPropertiesToInteractionStudioInteractor get() {
        // Reads every provider on each call and returns a new interactor; provider order must
        // match the constructor's argument order.
        return newInstance(this.firstProvider.get(), this.secondProvider.get(), thirdProvider.get());
    }
}
