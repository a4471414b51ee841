package additionalservices2;

import javax.inject.Provider;

import app.logging.Logger;

import additionalservices.AdditionalServiceRepository;

import billing.permissions.HasNorsaVelEditPermissionInteractor;

import billing.permissions.HasNorsaVelViewPermissionInteractor;

import msisdn.GetSelectedMsisdnInteractor;

import dagger.internal.Factory;

/**
 * Yields GetAdditionalServicesInteractor. The edit-permission interactor arrives through
 * walletProvider and the view-permission one through paymentProvider. Both are handed to the
 * interactor rather than checked here.
 */
public final class AdditionalServicesWorkerFactory implements Factory<GetAdditionalServicesInteractor> {
    private final Provider<Logger> sessionProvider;

    private final Provider<GetSelectedMsisdnInteractor> userProvider;

    private final Provider<HasNorsaVelEditPermissionInteractor> walletProvider;

    private final Provider<HasNorsaVelViewPermissionInteractor> paymentProvider;

    private final Provider<AdditionalServiceRepository> cacheProvider;

    public AdditionalServicesWorkerFactory(Provider<Logger> sessionProvider, Provider<GetSelectedMsisdnInteractor> userProvider, Provider<HasNorsaVelEditPermissionInteractor> walletProvider, Provider<HasNorsaVelViewPermissionInteractor> paymentProvider, Provider<AdditionalServiceRepository> cacheProvider) {
        this.sessionProvider = sessionProvider;
        this.userProvider = userProvider;
        this.walletProvider = walletProvider;
        this.paymentProvider = paymentProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public GetAdditionalServicesInteractor get() {
        return provideGetAdditionalServicesInteractor(sessionProvider.get(), userProvider.get(), walletProvider.get(), paymentProvider.get(), cacheProvider.get());
    }

    public static AdditionalServicesWorkerFactory create(Provider<Logger> sessionProvider, Provider<GetSelectedMsisdnInteractor> userProvider, Provider<HasNorsaVelEditPermissionInteractor> walletProvider, Provider<HasNorsaVelViewPermissionInteractor> paymentProvider, Provider<AdditionalServiceRepository> cacheProvider) {
        return new AdditionalServicesWorkerFactory(sessionProvider, userProvider, walletProvider, paymentProvider, cacheProvider);
    }

    /**
     * Edit permission comes before view permission. The two have different types, so swapping them
     * here would not compile.
     */
    public static GetAdditionalServicesInteractor provideGetAdditionalServicesInteractor(Logger session, GetSelectedMsisdnInteractor user, HasNorsaVelEditPermissionInteractor wallet, HasNorsaVelViewPermissionInteractor payment, AdditionalServiceRepository cache) {
        return new GetAdditionalServicesInteractor(session, user, wallet, payment, cache);
    }
}
