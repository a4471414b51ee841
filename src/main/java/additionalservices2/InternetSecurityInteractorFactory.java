/*
 * Builds a GetInternetSecurityBrowserUrlInteractor for Dagger from a logger, the selected-MSISDN
 * interactor and a GetInternetSecurityWebUrlService. The three Providers are stored at
 * construction and read only in get(), which passes their values through the static provide method
 * to the interactor's constructor. The result is one of the inputs
 * AdditionalServicesPresenterFactory takes.
 */
package additionalservices2;

import javax.inject.Provider;

import app.logging.Logger;

import lv.bite.manabite.network.services.api.norsavel.additionalservices.GetInternetSecurityWebUrlService;

import msisdn.GetSelectedMsisdnInteractor;

import dagger.internal.Factory;

public final class InternetSecurityInteractorFactory implements Factory<GetInternetSecurityBrowserUrlInteractor> {
    private final Provider<Logger> loggerProvider;

    private final Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider;

    /**
     * Holds a network service instead of the additional-service repository used by the sibling
     * factories.
     */
    private final Provider<GetInternetSecurityWebUrlService> serviceProvider;

    public InternetSecurityInteractorFactory(Provider<Logger> loggerProvider, Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider, Provider<GetInternetSecurityWebUrlService> serviceProvider) {
        this.loggerProvider = loggerProvider;
        this.getSelectedMsisdnInteractorProvider = getSelectedMsisdnInteractorProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public GetInternetSecurityBrowserUrlInteractor get() {
        // Reads each provider once per call and returns a newly built interactor.
        return provideGetInternetSecurityBrowserUrlInteractor(loggerProvider.get(), getSelectedMsisdnInteractorProvider.get(), serviceProvider.get());
    }

    public static InternetSecurityInteractorFactory create(Provider<Logger> loggerProvider, Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider, Provider<GetInternetSecurityWebUrlService> serviceProvider) {
        return new InternetSecurityInteractorFactory(loggerProvider, getSelectedMsisdnInteractorProvider, serviceProvider);
    }

    /**
     * Static route for callers that already hold the three values; it keeps the constructor's
     * argument order.
     */
    public static GetInternetSecurityBrowserUrlInteractor provideGetInternetSecurityBrowserUrlInteractor(Logger logger, GetSelectedMsisdnInteractor getSelectedMsisdnInteractor, GetInternetSecurityWebUrlService service) {
        return new GetInternetSecurityBrowserUrlInteractor(logger, getSelectedMsisdnInteractor, service);
    }
}
