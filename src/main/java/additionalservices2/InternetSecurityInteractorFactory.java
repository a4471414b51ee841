package additionalservices2;

import javax.inject.Provider;

import app.logging.Logger;

import lv.bite.manabite.network.services.api.norsavel.additionalservices.GetInternetSecurityWebUrlService;

import msisdn.GetSelectedMsisdnInteractor;

import dagger.internal.Factory;

/**
 * Each get() resolves the logger, the selected-MSISDN interactor and the URL service, then
 * constructs a new interactor. Nothing is cached here.
 */
public final class InternetSecurityInteractorFactory implements Factory<GetInternetSecurityBrowserUrlInteractor> {
    private final Provider<Logger> sessionProvider;

    private final Provider<GetSelectedMsisdnInteractor> userProvider;

    private final Provider<GetInternetSecurityWebUrlService> serviceProvider;

    public InternetSecurityInteractorFactory(Provider<Logger> sessionProvider, Provider<GetSelectedMsisdnInteractor> userProvider, Provider<GetInternetSecurityWebUrlService> serviceProvider) {
        this.sessionProvider = sessionProvider;
        this.userProvider = userProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public GetInternetSecurityBrowserUrlInteractor get() {
        return provideGetInternetSecurityBrowserUrlInteractor(sessionProvider.get(), userProvider.get(), serviceProvider.get());
    }

    public static InternetSecurityInteractorFactory create(Provider<Logger> sessionProvider, Provider<GetSelectedMsisdnInteractor> userProvider, Provider<GetInternetSecurityWebUrlService> serviceProvider) {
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
