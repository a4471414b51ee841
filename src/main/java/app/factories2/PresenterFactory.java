package app.factories2;

import app.logging.Logger;

import bl.a_2;

import zi.d_2;

/**
 * Builds SendUserPropertiesToInteractionStudioInteractor from three providers, one for each
 * constructor argument.
 */
public final class PresenterFactory implements d_2<SendUserPropertiesToInteractionStudioInteractor> {
    private final a_2<GetUserPropertiesForInteractionStudioInteractor> firstProvider;

    private final a_2<SalesForceManager> secondProvider;

    private final a_2<Logger> thirdProvider;

    public PresenterFactory(a_2<GetUserPropertiesForInteractionStudioInteractor> firstProvider,
                            a_2<SalesForceManager> secondProvider, a_2<Logger> thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static PresenterFactory create(
            a_2<GetUserPropertiesForInteractionStudioInteractor> firstProvider,
            a_2<SalesForceManager> secondProvider, a_2<Logger> thirdProvider) {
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
