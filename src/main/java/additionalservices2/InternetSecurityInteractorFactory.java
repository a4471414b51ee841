package additionalservices2;

import bl.a_2;

import app.logging.Logger;

import lv.bite.manabite.network.services.api.norsavel.additionalservices.GetInternetSecurityWebUrlService;

import msisdn.GetSelectedMsisdnInteractor;

import zi.d_2;

/**
 * Each get() resolves the logger, the selected-MSISDN interactor and the URL service, then
 * constructs a new interactor. Nothing is cached here.
 */
public final class InternetSecurityInteractorFactory implements d_2<GetInternetSecurityBrowserUrlInteractor> {
    private final a_2<Logger> sessionProvider;

    private final a_2<GetSelectedMsisdnInteractor> userProvider;

    private final a_2<GetInternetSecurityWebUrlService> serviceProvider;

    public InternetSecurityInteractorFactory(a_2<Logger> sessionProvider, a_2<GetSelectedMsisdnInteractor> userProvider, a_2<GetInternetSecurityWebUrlService> serviceProvider) {
        this.sessionProvider = sessionProvider;
        this.userProvider = userProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public GetInternetSecurityBrowserUrlInteractor get() {
        return provideGetInternetSecurityBrowserUrlInteractor(sessionProvider.get(), userProvider.get(), serviceProvider.get());
    }

    public static InternetSecurityInteractorFactory create(a_2<Logger> sessionProvider, a_2<GetSelectedMsisdnInteractor> userProvider, a_2<GetInternetSecurityWebUrlService> serviceProvider) {
        return new InternetSecurityInteractorFactory(sessionProvider, userProvider, serviceProvider);
    }

    /**
     * Arguments are passed by position, so reordering the interactor constructor needs the same
     * change here and in get().
     */
    public static GetInternetSecurityBrowserUrlInteractor provideGetInternetSecurityBrowserUrlInteractor(Logger session, GetSelectedMsisdnInteractor user, GetInternetSecurityWebUrlService service) {
        return new GetInternetSecurityBrowserUrlInteractor(session, user, service);
    }
}
