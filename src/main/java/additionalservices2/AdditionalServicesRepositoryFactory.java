package additionalservices2;

import bl.a_2;

import app.logging.Logger;

import additionalservices.AdditionalServiceRepository;

import msisdn.GetSelectedMsisdnInteractor;

import zi.d_2;

/**
 * Yields ActivateAnytimeInsuranceInteractor. Each get() reads the logger, selected-MSISDN
 * interactor and repository providers and constructs a new instance.
 */
public final class AdditionalServicesRepositoryFactory implements d_2<ActivateAnytimeInsuranceInteractor> {
    private final a_2<Logger> sessionProvider;

    private final a_2<GetSelectedMsisdnInteractor> userProvider;

    private final a_2<AdditionalServiceRepository> cacheProvider;

    public AdditionalServicesRepositoryFactory(a_2<Logger> sessionProvider, a_2<GetSelectedMsisdnInteractor> userProvider, a_2<AdditionalServiceRepository> cacheProvider) {
        this.sessionProvider = sessionProvider;
        this.userProvider = userProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public ActivateAnytimeInsuranceInteractor get() {
        return provideActivateAnytimeInsuranceInteractor(sessionProvider.get(), userProvider.get(), cacheProvider.get());
    }

    public static AdditionalServicesRepositoryFactory create(a_2<Logger> sessionProvider, a_2<GetSelectedMsisdnInteractor> userProvider, a_2<AdditionalServiceRepository> cacheProvider) {
        return new AdditionalServicesRepositoryFactory(sessionProvider, userProvider, cacheProvider);
    }

    /**
     * The argument order follows the interactor constructor: logger, MSISDN interactor,
     * repository.
     */
    public static ActivateAnytimeInsuranceInteractor provideActivateAnytimeInsuranceInteractor(Logger session, GetSelectedMsisdnInteractor user, AdditionalServiceRepository cache) {
        return new ActivateAnytimeInsuranceInteractor(session, user, cache);
    }
}
