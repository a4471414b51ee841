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
 * Assembles AdditionalServicesViewModel from fourteen providers. Field names do not follow the
 * injected types: viewModelProvider supplies the initialise-insurance interactor and
 * analyticsProvider the email validator. Map them by type, not by name.
 */
public final class AdditionalServicesPresenterFactory implements Factory<AdditionalServicesViewModel> {
    private final Provider<Logger> sessionProvider;

    private final Provider<GetAdditionalServicesInteractor> stateProvider;

    private final Provider<Storage> eventsProvider;

    private final Provider<ListenerRegistry> resourcesProvider;

    private final Provider<PutEnableAdditionalServicesInteractor> summaryProvider;

    private final Provider<PutDisableAdditionalServicesInteractor> detailsProvider;

    private final Provider<GetInternetSecurityBrowserUrlInteractor> insuranceProvider;

    private final Provider<InitializeAnytimeInsuranceInteractor> viewModelProvider;

    private final Provider<DisableAnytimeInsuranceInteractor> confirmProvider;

    private final Provider<ActivateAnytimeInsuranceInteractor> repositoryProvider;

    private final Provider<GetUserInteractor> navigatorProvider;

    private final Provider<EmailValidator> analyticsProvider;

    private final Provider<TranslationsProvider> loggerProvider;

    private final Provider<DashboardNavigation> useCaseProvider;

    /**
     * The constructor only stores the providers. None of them is resolved until get() runs.
     */
    public AdditionalServicesPresenterFactory(Provider<Logger> sessionProvider, Provider<GetAdditionalServicesInteractor> stateProvider, Provider<Storage> eventsProvider, Provider<ListenerRegistry> resourcesProvider, Provider<PutEnableAdditionalServicesInteractor> summaryProvider, Provider<PutDisableAdditionalServicesInteractor> detailsProvider, Provider<GetInternetSecurityBrowserUrlInteractor> insuranceProvider, Provider<InitializeAnytimeInsuranceInteractor> viewModelProvider, Provider<DisableAnytimeInsuranceInteractor> confirmProvider, Provider<ActivateAnytimeInsuranceInteractor> repositoryProvider, Provider<GetUserInteractor> navigatorProvider, Provider<EmailValidator> analyticsProvider, Provider<TranslationsProvider> loggerProvider, Provider<DashboardNavigation> useCaseProvider) {
        this.sessionProvider = sessionProvider;
        this.stateProvider = stateProvider;
        this.eventsProvider = eventsProvider;
        this.resourcesProvider = resourcesProvider;
        this.summaryProvider = summaryProvider;
        this.detailsProvider = detailsProvider;
        this.insuranceProvider = insuranceProvider;
        this.viewModelProvider = viewModelProvider;
        this.confirmProvider = confirmProvider;
        this.repositoryProvider = repositoryProvider;
        this.navigatorProvider = navigatorProvider;
        this.analyticsProvider = analyticsProvider;
        this.loggerProvider = loggerProvider;
        this.useCaseProvider = useCaseProvider;
    }

    @Override
    public AdditionalServicesViewModel get() {
        // Every parameter has a distinct type, so a positional mismatch with the view model
        // constructor fails to compile rather than silently miswiring a dependency.
        return provideAdditionalServicesViewModel(sessionProvider.get(), stateProvider.get(), eventsProvider.get(), resourcesProvider.get(), summaryProvider.get(), detailsProvider.get(), insuranceProvider.get(), viewModelProvider.get(), confirmProvider.get(), repositoryProvider.get(), navigatorProvider.get(), analyticsProvider.get(), loggerProvider.get(), useCaseProvider.get());
    }

    public static AdditionalServicesPresenterFactory create(Provider<Logger> sessionProvider, Provider<GetAdditionalServicesInteractor> stateProvider, Provider<Storage> eventsProvider, Provider<ListenerRegistry> resourcesProvider, Provider<PutEnableAdditionalServicesInteractor> summaryProvider, Provider<PutDisableAdditionalServicesInteractor> detailsProvider, Provider<GetInternetSecurityBrowserUrlInteractor> insuranceProvider, Provider<InitializeAnytimeInsuranceInteractor> viewModelProvider, Provider<DisableAnytimeInsuranceInteractor> confirmProvider, Provider<ActivateAnytimeInsuranceInteractor> repositoryProvider, Provider<GetUserInteractor> navigatorProvider, Provider<EmailValidator> analyticsProvider, Provider<TranslationsProvider> loggerProvider, Provider<DashboardNavigation> useCaseProvider) {
        return new AdditionalServicesPresenterFactory(sessionProvider, stateProvider, eventsProvider, resourcesProvider, summaryProvider, detailsProvider, insuranceProvider, viewModelProvider, confirmProvider, repositoryProvider, navigatorProvider, analyticsProvider, loggerProvider, useCaseProvider);
    }

    /**
     * Lets callers that already hold instances bypass the providers. Its parameter names mirror
     * the fields and likewise do not describe their types.
     */
    public static AdditionalServicesViewModel provideAdditionalServicesViewModel(Logger session, GetAdditionalServicesInteractor state, Storage events, ListenerRegistry resources, PutEnableAdditionalServicesInteractor summary, PutDisableAdditionalServicesInteractor details, GetInternetSecurityBrowserUrlInteractor insurance, InitializeAnytimeInsuranceInteractor viewModel, DisableAnytimeInsuranceInteractor confirm, ActivateAnytimeInsuranceInteractor repository, GetUserInteractor navigator, EmailValidator analytics, TranslationsProvider logger, DashboardNavigation useCase) {
        return new AdditionalServicesViewModel(session, state, events, resources, summary, details, insurance, viewModel, confirm, repository, navigator, analytics, logger, useCase);
    }
}
