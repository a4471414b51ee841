package additionalservices2;

import javax.inject.Provider;

import app.format.NetworkConnectionUtils;

import app.logging.Logger;

import additionalservices.AdditionalServiceRepository;

import msisdn.GetSelectedMsisdnInteractor;

import dagger.internal.Factory;

/**
 * Yields an InitializeAnytimeInsuranceInteractor built from four dependencies. The repository
 * comes through cacheProvider and the network utility through gatewayProvider.
 */
public final class AdditionalServicesViewModelFactory implements Factory<InitializeAnytimeInsuranceInteractor> {
    private final Provider<Logger> sessionProvider;

    private final Provider<GetSelectedMsisdnInteractor> userProvider;

    private final Provider<AdditionalServiceRepository> cacheProvider;

    private final Provider<NetworkConnectionUtils> gatewayProvider;

    public AdditionalServicesViewModelFactory(Provider<Logger> sessionProvider, Provider<GetSelectedMsisdnInteractor> userProvider, Provider<AdditionalServiceRepository> cacheProvider, Provider<NetworkConnectionUtils> gatewayProvider) {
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

    public static AdditionalServicesViewModelFactory create(Provider<Logger> sessionProvider, Provider<GetSelectedMsisdnInteractor> userProvider, Provider<AdditionalServiceRepository> cacheProvider, Provider<NetworkConnectionUtils> gatewayProvider) {
        return new AdditionalServicesViewModelFactory(sessionProvider, userProvider, cacheProvider, gatewayProvider);
    }

    public static InitializeAnytimeInsuranceInteractor provideInitializeAnytimeInsuranceInteractor(Logger session, GetSelectedMsisdnInteractor user, AdditionalServiceRepository cache, NetworkConnectionUtils gateway) {
        return new InitializeAnytimeInsuranceInteractor(session, user, cache, gateway);
    }
}
