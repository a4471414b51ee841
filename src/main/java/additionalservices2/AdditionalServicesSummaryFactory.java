package additionalservices2;

import bl.a_2;

import app.logging.Logger;

import additionalservices.AdditionalServiceRepository;

import msisdn.GetSelectedMsisdnInteractor;

import zi.d_2;

/**
 * Yields PutEnableAdditionalServicesInteractor. Each get() reads the logger, selected-MSISDN
 * interactor and repository providers and constructs a new instance.
 */
public final class AdditionalServicesSummaryFactory implements d_2<PutEnableAdditionalServicesInteractor> {
    private final a_2<Logger> sessionProvider;

    private final a_2<GetSelectedMsisdnInteractor> userProvider;

    private final a_2<AdditionalServiceRepository> cacheProvider;

    public AdditionalServicesSummaryFactory(a_2<Logger> sessionProvider, a_2<GetSelectedMsisdnInteractor> userProvider, a_2<AdditionalServiceRepository> cacheProvider) {
        this.sessionProvider = sessionProvider;
        this.userProvider = userProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public PutEnableAdditionalServicesInteractor get() {
        return providePutEnableAdditionalServicesInteractor(sessionProvider.get(), userProvider.get(), cacheProvider.get());
    }

    public static AdditionalServicesSummaryFactory create(a_2<Logger> sessionProvider, a_2<GetSelectedMsisdnInteractor> userProvider, a_2<AdditionalServiceRepository> cacheProvider) {
        return new AdditionalServicesSummaryFactory(sessionProvider, userProvider, cacheProvider);
    }

    /**
     * The argument order follows the interactor constructor: logger, MSISDN interactor,
     * repository.
     */
    public static PutEnableAdditionalServicesInteractor providePutEnableAdditionalServicesInteractor(Logger session, GetSelectedMsisdnInteractor user, AdditionalServiceRepository cache) {
        return new PutEnableAdditionalServicesInteractor(session, user, cache);
    }
}
