/*
 * Assembles the additional-services view model as a Dagger Factory from fourteen Providers. Seven
 * of them supply interactor types that other factories in this package also build: the service
 * list, enable and disable, the internet-security URL, and the three anytime-insurance
 * interactors. The constructor only stores the providers. Nothing is resolved until get(), which
 * reads every provider once and forwards the values to the static provide method, which hands them
 * to the view model's constructor by position. create is a static equivalent of the constructor.
 */
package additionalservices2;

import javax.inject.Provider;

import app.dashboard.providers.DashboardNavigation;

import app.di.providers.ListenerRegistry;

import app.interactors.GetUserInteractor;

import app.logging.Logger;

import app.storage.Storage;

import app.validation.EmailValidator;

import translations.TranslationsProvider;

import dagger.internal.Factory;

/**
 * Assembles AdditionalServicesViewModel from fourteen providers.
 */
public final class AdditionalServicesPresenterFactory implements Factory<AdditionalServicesViewModel> {
    private final Provider<Logger> loggerProvider;

    /**
     * Same type that AdditionalServicesWorkerFactory produces from the permission interactors and
     * the repository.
     */
    private final Provider<GetAdditionalServicesInteractor> getAdditionalServicesInteractorProvider;

    /**
     * Holds a Storage provider; its value fills the third constructor slot, right after the
     * service-list interactor.
     */
    private final Provider<Storage> propertyValidationExceptionHandlerProvider;

    /**
     * Holds a ListenerRegistry provider whose value goes into the fourth slot.
     */
    private final Provider<ListenerRegistry> networkRecoverListenerProvider;

    /**
     * The enable and disable interactors match the products of AdditionalServicesSummaryFactory
     * and AdditionalServicesDetailsFactory.
     */
    private final Provider<PutEnableAdditionalServicesInteractor> putEnableAdditionalServicesInteractorProvider;

    private final Provider<PutDisableAdditionalServicesInteractor> putDisableAdditionalServicesInteractorProvider;

    /**
     * Same type that InternetSecurityInteractorFactory builds from the selected MSISDN and a
     * web-URL service.
     */
    private final Provider<GetInternetSecurityBrowserUrlInteractor> getInternetSecurityBrowserUrlInteractorProvider;

    /**
     * The initialize, disable and activate anytime-insurance interactors match the types built by
     * AdditionalServicesViewModelFactory, AdditionalServicesConfirmFactory and
     * AdditionalServicesRepositoryFactory, respectively.
     */
    private final Provider<InitializeAnytimeInsuranceInteractor> initializeAnytimeInsuranceInteractorProvider;

    private final Provider<DisableAnytimeInsuranceInteractor> disableAnytimeInsuranceInteractorProvider;

    private final Provider<ActivateAnytimeInsuranceInteractor> activateAnytimeInsuranceInteractorProvider;

    /**
     * The user interactor, email validator and translations are passed straight to the view model;
     * this factory never uses them itself.
     */
    private final Provider<GetUserInteractor> getUserInteractorProvider;

    private final Provider<EmailValidator> emailValidatorProvider;

    private final Provider<TranslationsProvider> translationsProviderProvider;

    /**
     * Holds a DashboardNavigation provider; its value is the last constructor argument.
     */
    private final Provider<DashboardNavigation> dashboardFragmentListenerProvider;

    /**
     * Stores the fourteen providers without calling or null-checking any of them, so a null
     * provider only shows up as a NullPointerException at the first get().
     */
    public AdditionalServicesPresenterFactory(Provider<Logger> loggerProvider, Provider<GetAdditionalServicesInteractor> getAdditionalServicesInteractorProvider, Provider<Storage> propertyValidationExceptionHandlerProvider, Provider<ListenerRegistry> networkRecoverListenerProvider, Provider<PutEnableAdditionalServicesInteractor> putEnableAdditionalServicesInteractorProvider, Provider<PutDisableAdditionalServicesInteractor> putDisableAdditionalServicesInteractorProvider, Provider<GetInternetSecurityBrowserUrlInteractor> getInternetSecurityBrowserUrlInteractorProvider, Provider<InitializeAnytimeInsuranceInteractor> initializeAnytimeInsuranceInteractorProvider, Provider<DisableAnytimeInsuranceInteractor> disableAnytimeInsuranceInteractorProvider, Provider<ActivateAnytimeInsuranceInteractor> activateAnytimeInsuranceInteractorProvider, Provider<GetUserInteractor> getUserInteractorProvider, Provider<EmailValidator> emailValidatorProvider, Provider<TranslationsProvider> translationsProviderProvider, Provider<DashboardNavigation> dashboardFragmentListenerProvider) {
        this.loggerProvider = loggerProvider;
        this.getAdditionalServicesInteractorProvider = getAdditionalServicesInteractorProvider;
        this.propertyValidationExceptionHandlerProvider = propertyValidationExceptionHandlerProvider;
        this.networkRecoverListenerProvider = networkRecoverListenerProvider;
        this.putEnableAdditionalServicesInteractorProvider = putEnableAdditionalServicesInteractorProvider;
        this.putDisableAdditionalServicesInteractorProvider = putDisableAdditionalServicesInteractorProvider;
        this.getInternetSecurityBrowserUrlInteractorProvider = getInternetSecurityBrowserUrlInteractorProvider;
        this.initializeAnytimeInsuranceInteractorProvider = initializeAnytimeInsuranceInteractorProvider;
        this.disableAnytimeInsuranceInteractorProvider = disableAnytimeInsuranceInteractorProvider;
        this.activateAnytimeInsuranceInteractorProvider = activateAnytimeInsuranceInteractorProvider;
        this.getUserInteractorProvider = getUserInteractorProvider;
        this.emailValidatorProvider = emailValidatorProvider;
        this.translationsProviderProvider = translationsProviderProvider;
        this.dashboardFragmentListenerProvider = dashboardFragmentListenerProvider;
    }

    @Override
    public AdditionalServicesViewModel get() {
        // Calls each provider once per call, left to right in field order. The view model is
        // always new. Whether two view models share a dependency depends on what the providers
        // return.
        return provideAdditionalServicesViewModel(loggerProvider.get(), getAdditionalServicesInteractorProvider.get(), propertyValidationExceptionHandlerProvider.get(), networkRecoverListenerProvider.get(), putEnableAdditionalServicesInteractorProvider.get(), putDisableAdditionalServicesInteractorProvider.get(), getInternetSecurityBrowserUrlInteractorProvider.get(), initializeAnytimeInsuranceInteractorProvider.get(), disableAnytimeInsuranceInteractorProvider.get(), activateAnytimeInsuranceInteractorProvider.get(), getUserInteractorProvider.get(), emailValidatorProvider.get(), translationsProviderProvider.get(), dashboardFragmentListenerProvider.get());
    }

    public static AdditionalServicesPresenterFactory create(Provider<Logger> loggerProvider, Provider<GetAdditionalServicesInteractor> getAdditionalServicesInteractorProvider, Provider<Storage> propertyValidationExceptionHandlerProvider, Provider<ListenerRegistry> networkRecoverListenerProvider, Provider<PutEnableAdditionalServicesInteractor> putEnableAdditionalServicesInteractorProvider, Provider<PutDisableAdditionalServicesInteractor> putDisableAdditionalServicesInteractorProvider, Provider<GetInternetSecurityBrowserUrlInteractor> getInternetSecurityBrowserUrlInteractorProvider, Provider<InitializeAnytimeInsuranceInteractor> initializeAnytimeInsuranceInteractorProvider, Provider<DisableAnytimeInsuranceInteractor> disableAnytimeInsuranceInteractorProvider, Provider<ActivateAnytimeInsuranceInteractor> activateAnytimeInsuranceInteractorProvider, Provider<GetUserInteractor> getUserInteractorProvider, Provider<EmailValidator> emailValidatorProvider, Provider<TranslationsProvider> translationsProviderProvider, Provider<DashboardNavigation> dashboardFragmentListenerProvider) {
        // Equivalent to the constructor; it takes the providers in the same order.
        return new AdditionalServicesPresenterFactory(loggerProvider, getAdditionalServicesInteractorProvider, propertyValidationExceptionHandlerProvider, networkRecoverListenerProvider, putEnableAdditionalServicesInteractorProvider, putDisableAdditionalServicesInteractorProvider, getInternetSecurityBrowserUrlInteractorProvider, initializeAnytimeInsuranceInteractorProvider, disableAnytimeInsuranceInteractorProvider, activateAnytimeInsuranceInteractorProvider, getUserInteractorProvider, emailValidatorProvider, translationsProviderProvider, dashboardFragmentListenerProvider);
    }

    /**
     * Lets callers that already hold instances bypass the providers.
     */
    public static AdditionalServicesViewModel provideAdditionalServicesViewModel(Logger logger, GetAdditionalServicesInteractor getAdditionalServicesInteractor, Storage propertyValidationExceptionHandler, ListenerRegistry networkRecoverListener, PutEnableAdditionalServicesInteractor putEnableAdditionalServicesInteractor, PutDisableAdditionalServicesInteractor putDisableAdditionalServicesInteractor, GetInternetSecurityBrowserUrlInteractor getInternetSecurityBrowserUrlInteractor, InitializeAnytimeInsuranceInteractor initializeAnytimeInsuranceInteractor, DisableAnytimeInsuranceInteractor disableAnytimeInsuranceInteractor, ActivateAnytimeInsuranceInteractor activateAnytimeInsuranceInteractor, GetUserInteractor getUserInteractor, EmailValidator emailValidator, TranslationsProvider translationsProvider, DashboardNavigation dashboardFragmentListener) {
        // Forwards the arguments exactly in the order received, so this parameter list mirrors the
        // view model constructor's.
        return new AdditionalServicesViewModel(logger, getAdditionalServicesInteractor, propertyValidationExceptionHandler, networkRecoverListener, putEnableAdditionalServicesInteractor, putDisableAdditionalServicesInteractor, getInternetSecurityBrowserUrlInteractor, initializeAnytimeInsuranceInteractor, disableAnytimeInsuranceInteractor, activateAnytimeInsuranceInteractor, getUserInteractor, emailValidator, translationsProvider, dashboardFragmentListener);
    }
}
