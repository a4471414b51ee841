package additionalservices2;

import javax.inject.Provider;

import app.logging.Logger;

import additionalservices.AdditionalServiceRepository;

import msisdn.GetSelectedMsisdnInteractor;

import dagger.internal.Factory;

/**
 * Yields PutEnableAdditionalServicesInteractor. Each get() reads the logger, selected-MSISDN
 * interactor and repository providers and constructs a new instance.
 */
public final class AdditionalServicesSummaryFactory implements Factory<PutEnableAdditionalServicesInteractor> {
    private final Provider<Logger> sessionProvider;

    private final Provider<GetSelectedMsisdnInteractor> userProvider;

    private final Provider<AdditionalServiceRepository> cacheProvider;

    public AdditionalServicesSummaryFactory(Provider<Logger> sessionProvider, Provider<GetSelectedMsisdnInteractor> userProvider, Provider<AdditionalServiceRepository> cacheProvider) {
        this.sessionProvider = sessionProvider;
        this.userProvider = userProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public PutEnableAdditionalServicesInteractor get() {
        return providePutEnableAdditionalServicesInteractor(sessionProvider.get(), userProvider.get(), cacheProvider.get());
    }

    public static AdditionalServicesSummaryFactory create(Provider<Logger> sessionProvider, Provider<GetSelectedMsisdnInteractor> userProvider, Provider<AdditionalServiceRepository> cacheProvider) {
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
