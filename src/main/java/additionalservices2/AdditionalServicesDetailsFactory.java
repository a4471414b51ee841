package additionalservices2;

import javax.inject.Provider;

import app.logging.Logger;

import additionalservices.AdditionalServiceRepository;

import msisdn.GetSelectedMsisdnInteractor;

import dagger.internal.Factory;

/**
 * Yields PutDisableAdditionalServicesInteractor. Each get() reads the logger, selected-MSISDN
 * interactor and repository providers and constructs a new instance.
 */
public final class AdditionalServicesDetailsFactory implements Factory<PutDisableAdditionalServicesInteractor> {
    private final Provider<Logger> sessionProvider;

    private final Provider<GetSelectedMsisdnInteractor> userProvider;

    private final Provider<AdditionalServiceRepository> cacheProvider;

    public AdditionalServicesDetailsFactory(Provider<Logger> sessionProvider, Provider<GetSelectedMsisdnInteractor> userProvider, Provider<AdditionalServiceRepository> cacheProvider) {
        this.sessionProvider = sessionProvider;
        this.userProvider = userProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public PutDisableAdditionalServicesInteractor get() {
        return providePutDisableAdditionalServicesInteractor(sessionProvider.get(), userProvider.get(), cacheProvider.get());
    }

    public static AdditionalServicesDetailsFactory create(Provider<Logger> sessionProvider, Provider<GetSelectedMsisdnInteractor> userProvider, Provider<AdditionalServiceRepository> cacheProvider) {
        return new AdditionalServicesDetailsFactory(sessionProvider, userProvider, cacheProvider);
    }

    /**
     * The argument order follows the interactor constructor: logger, MSISDN interactor,
     * repository.
     */
    public static PutDisableAdditionalServicesInteractor providePutDisableAdditionalServicesInteractor(Logger session, GetSelectedMsisdnInteractor user, AdditionalServiceRepository cache) {
        return new PutDisableAdditionalServicesInteractor(session, user, cache);
    }
}
