package additionalservices2;

import bl.a_2;

import app.format.NetworkConnectionUtils;

import app.logging.Logger;

import additionalservices.AdditionalServiceRepository;

import msisdn.GetSelectedMsisdnInteractor;

import zi.d_2;

/**
 * Yields an InitializeAnytimeInsuranceInteractor built from four dependencies. The repository
 * comes through cacheProvider and the network utility through gatewayProvider.
 */
public final class AdditionalServicesViewModelFactory implements d_2<InitializeAnytimeInsuranceInteractor> {
    private final a_2<Logger> sessionProvider;

    private final a_2<GetSelectedMsisdnInteractor> userProvider;

    private final a_2<AdditionalServiceRepository> cacheProvider;

    private final a_2<NetworkConnectionUtils> gatewayProvider;

    public AdditionalServicesViewModelFactory(a_2<Logger> sessionProvider, a_2<GetSelectedMsisdnInteractor> userProvider, a_2<AdditionalServiceRepository> cacheProvider, a_2<NetworkConnectionUtils> gatewayProvider) {
        this.sessionProvider = sessionProvider;
        this.userProvider = userProvider;
        this.cacheProvider = cacheProvider;
        this.gatewayProvider = gatewayProvider;
    }

    @Override
    public InitializeAnytimeInsuranceInteractor get() {
        // All four providers are read on every call, and each get() constructs a new interactor.
        return provideInitializeAnytimeInsuranceInteractor(sessionProvider.get(), userProvider.get(), cacheProvider.get(), gatewayProvider.get());
    }

    public static AdditionalServicesViewModelFactory create(a_2<Logger> sessionProvider, a_2<GetSelectedMsisdnInteractor> userProvider, a_2<AdditionalServiceRepository> cacheProvider, a_2<NetworkConnectionUtils> gatewayProvider) {
        return new AdditionalServicesViewModelFactory(sessionProvider, userProvider, cacheProvider, gatewayProvider);
    }

    public static InitializeAnytimeInsuranceInteractor provideInitializeAnytimeInsuranceInteractor(Logger session, GetSelectedMsisdnInteractor user, AdditionalServiceRepository cache, NetworkConnectionUtils gateway) {
        return new InitializeAnytimeInsuranceInteractor(session, user, cache, gateway);
    }
}
