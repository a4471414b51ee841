package additionalservices2;

import javax.inject.Provider;

import app.logging.Logger;

import additionalservices.AdditionalServiceRepository;

import msisdn.GetSelectedMsisdnInteractor;

import dagger.internal.Factory;

/**
 * Yields DisableAnytimeInsuranceInteractor. Each get() reads its three providers and constructs a
 * new instance.
 */
public final class AdditionalServicesConfirmFactory implements Factory<DisableAnytimeInsuranceInteractor> {
    private final Provider<Logger> sessionProvider;

    private final Provider<GetSelectedMsisdnInteractor> userProvider;

    private final Provider<AdditionalServiceRepository> cacheProvider;

    public AdditionalServicesConfirmFactory(Provider<Logger> sessionProvider, Provider<GetSelectedMsisdnInteractor> userProvider, Provider<AdditionalServiceRepository> cacheProvider) {
        this.sessionProvider = sessionProvider;
        this.userProvider = userProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public DisableAnytimeInsuranceInteractor get() {
        return provideDisableAnytimeInsuranceInteractor(sessionProvider.get(), userProvider.get(), cacheProvider.get());
    }

    public static AdditionalServicesConfirmFactory create(Provider<Logger> sessionProvider, Provider<GetSelectedMsisdnInteractor> userProvider, Provider<AdditionalServiceRepository> cacheProvider) {
        return new AdditionalServicesConfirmFactory(sessionProvider, userProvider, cacheProvider);
    }

    /**
     * The argument order follows the interactor constructor: logger, MSISDN interactor,
     * repository.
     */
    public static DisableAnytimeInsuranceInteractor provideDisableAnytimeInsuranceInteractor(Logger session, GetSelectedMsisdnInteractor user, AdditionalServiceRepository cache) {
        return new DisableAnytimeInsuranceInteractor(session, user, cache);
    }
}
