package additionalservices2;

import javax.inject.Provider;

import app.logging.Logger;

import additionalservices.AdditionalServiceRepository;

import msisdn.GetSelectedMsisdnInteractor;

import dagger.internal.Factory;

/**
 * Yields ActivateAnytimeInsuranceInteractor. Each get() reads the logger, selected-MSISDN
 * interactor and repository providers and constructs a new instance.
 */
public final class AdditionalServicesRepositoryFactory implements Factory<ActivateAnytimeInsuranceInteractor> {
    private final Provider<Logger> sessionProvider;

    private final Provider<GetSelectedMsisdnInteractor> userProvider;

    private final Provider<AdditionalServiceRepository> cacheProvider;

    public AdditionalServicesRepositoryFactory(Provider<Logger> sessionProvider, Provider<GetSelectedMsisdnInteractor> userProvider, Provider<AdditionalServiceRepository> cacheProvider) {
        this.sessionProvider = sessionProvider;
        this.userProvider = userProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public ActivateAnytimeInsuranceInteractor get() {
        return provideActivateAnytimeInsuranceInteractor(sessionProvider.get(), userProvider.get(), cacheProvider.get());
    }

    public static AdditionalServicesRepositoryFactory create(Provider<Logger> sessionProvider, Provider<GetSelectedMsisdnInteractor> userProvider, Provider<AdditionalServiceRepository> cacheProvider) {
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
