package additionalservices2;

import bl.a_2;

import app.logging.Logger;

import additionalservices.AdditionalServiceRepository;

import billing.permissions.HasNorsaVelEditPermissionInteractor;

import billing.permissions.HasNorsaVelViewPermissionInteractor;

import msisdn.GetSelectedMsisdnInteractor;

import zi.d_2;

/**
 * Yields GetAdditionalServicesInteractor. The edit-permission interactor arrives through
 * walletProvider and the view-permission one through paymentProvider. Both are handed to the
 * interactor rather than checked here.
 */
public final class AdditionalServicesWorkerFactory implements d_2<GetAdditionalServicesInteractor> {
    private final a_2<Logger> sessionProvider;

    private final a_2<GetSelectedMsisdnInteractor> userProvider;

    private final a_2<HasNorsaVelEditPermissionInteractor> walletProvider;

    private final a_2<HasNorsaVelViewPermissionInteractor> paymentProvider;

    private final a_2<AdditionalServiceRepository> cacheProvider;

    public AdditionalServicesWorkerFactory(a_2<Logger> sessionProvider, a_2<GetSelectedMsisdnInteractor> userProvider, a_2<HasNorsaVelEditPermissionInteractor> walletProvider, a_2<HasNorsaVelViewPermissionInteractor> paymentProvider, a_2<AdditionalServiceRepository> cacheProvider) {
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

    public static AdditionalServicesWorkerFactory create(a_2<Logger> sessionProvider, a_2<GetSelectedMsisdnInteractor> userProvider, a_2<HasNorsaVelEditPermissionInteractor> walletProvider, a_2<HasNorsaVelViewPermissionInteractor> paymentProvider, a_2<AdditionalServiceRepository> cacheProvider) {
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
