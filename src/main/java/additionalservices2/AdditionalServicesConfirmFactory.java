package additionalservices2;

import bl.a_2;

import app.logging.Logger;

import additionalservices.AdditionalServiceRepository;

import msisdn.GetSelectedMsisdnInteractor;

import zi.d_2;

/**
 * Yields DisableAnytimeInsuranceInteractor. Each get() reads its three providers and constructs a
 * new instance.
 */
public final class AdditionalServicesConfirmFactory implements d_2<DisableAnytimeInsuranceInteractor> {
    private final a_2<Logger> sessionProvider;

    private final a_2<GetSelectedMsisdnInteractor> userProvider;

    private final a_2<AdditionalServiceRepository> cacheProvider;

    public AdditionalServicesConfirmFactory(a_2<Logger> sessionProvider, a_2<GetSelectedMsisdnInteractor> userProvider, a_2<AdditionalServiceRepository> cacheProvider) {
        this.sessionProvider = sessionProvider;
        this.userProvider = userProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public DisableAnytimeInsuranceInteractor get() {
        return provideDisableAnytimeInsuranceInteractor(sessionProvider.get(), userProvider.get(), cacheProvider.get());
    }

    public static AdditionalServicesConfirmFactory create(a_2<Logger> sessionProvider, a_2<GetSelectedMsisdnInteractor> userProvider, a_2<AdditionalServiceRepository> cacheProvider) {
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
