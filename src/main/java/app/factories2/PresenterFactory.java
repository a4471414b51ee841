/*
 * Builds the interactor that sends user properties from three parts: the interactor that gathers
 * them (the type RepositoryFactory builds), the manager type ServiceFactory builds, and a Logger.
 * Nothing is cached, so each get() resolves all three providers again and constructs a new
 * interactor through newInstance, which callers already holding the parts can call directly.
 * ServiceFactory's manager also takes a provider of the gathering interactor, so whether the two
 * share one object rests on how that provider is scoped.
 */
package app.factories2;

import app.logging.Logger;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PresenterFactory implements Factory<SendUserPropertiesToInteractionStudioInteractor> {
    private final Provider<GetUserPropertiesForInteractionStudioInteractor> getUserPropertiesForInteractionStudioInteractorProvider;

    private final Provider<SalesForceManager> salesForceManagerProvider;

    private final Provider<Logger> loggerProvider;

    public PresenterFactory(Provider<GetUserPropertiesForInteractionStudioInteractor> getUserPropertiesForInteractionStudioInteractorProvider,
                            Provider<SalesForceManager> salesForceManagerProvider, Provider<Logger> loggerProvider) {
        this.getUserPropertiesForInteractionStudioInteractorProvider = getUserPropertiesForInteractionStudioInteractorProvider;
        // Providers are only stored here and first queried in get(), so this factory can exist
        // before any of its parts can be built.
        this.salesForceManagerProvider = salesForceManagerProvider;
        this.loggerProvider = loggerProvider;
    }

    public static PresenterFactory create(
            Provider<GetUserPropertiesForInteractionStudioInteractor> getUserPropertiesForInteractionStudioInteractorProvider,
            Provider<SalesForceManager> salesForceManagerProvider, Provider<Logger> loggerProvider) {
        return new PresenterFactory(getUserPropertiesForInteractionStudioInteractorProvider, salesForceManagerProvider, loggerProvider);
    }

    public static SendUserPropertiesToInteractionStudioInteractor newInstance(
            GetUserPropertiesForInteractionStudioInteractor getUserPropertiesForInteractionStudioInteractor,
            SalesForceManager salesForceManager, Logger logger) {
        return new SendUserPropertiesToInteractionStudioInteractor(getUserPropertiesForInteractionStudioInteractor, salesForceManager, logger);
    }

    @Override
    public SendUserPropertiesToInteractionStudioInteractor get() {
        return newInstance(this.getUserPropertiesForInteractionStudioInteractorProvider.get(), this.salesForceManagerProvider.get(), loggerProvider.get());
    }
}
