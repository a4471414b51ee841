package additionalservices2;

import bl.a_2;

import app.logging.Logger;

import additionalservices.AdditionalServiceRepository;

import msisdn.GetSelectedMsisdnInteractor;

import zi.d_2;

/**
 * Yields PutDisableAdditionalServicesInteractor. Each get() reads the logger, selected-MSISDN
 * interactor and repository providers and constructs a new instance.
 */
public final class AdditionalServicesDetailsFactory implements d_2<PutDisableAdditionalServicesInteractor> {
    private final a_2<Logger> sessionProvider;

    private final a_2<GetSelectedMsisdnInteractor> userProvider;

    private final a_2<AdditionalServiceRepository> cacheProvider;

    public AdditionalServicesDetailsFactory(a_2<Logger> sessionProvider, a_2<GetSelectedMsisdnInteractor> userProvider, a_2<AdditionalServiceRepository> cacheProvider) {
        this.sessionProvider = sessionProvider;
        this.userProvider = userProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public PutDisableAdditionalServicesInteractor get() {
        return providePutDisableAdditionalServicesInteractor(sessionProvider.get(), userProvider.get(), cacheProvider.get());
    }

    public static AdditionalServicesDetailsFactory create(a_2<Logger> sessionProvider, a_2<GetSelectedMsisdnInteractor> userProvider, a_2<AdditionalServiceRepository> cacheProvider) {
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
