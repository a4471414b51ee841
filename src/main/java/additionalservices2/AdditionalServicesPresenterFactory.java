package additionalservices2;

import bl.a_2;

import app.dashboard.providers.DashboardNavigation;

import app.di.providers.ListenerRegistry;

import app.interactors.GetUserInteractor;

import app.logging.Logger;

import app.storage.Storage;

import app.validation.EmailValidator;

import translations.TranslationsProvider;

import zi.d_2;

/**
 * Assembles AdditionalServicesViewModel from fourteen providers. Field names do not follow the
 * injected types: viewModelProvider supplies the initialise-insurance interactor and
 * analyticsProvider the email validator. Map them by type, not by name.
 */
public final class AdditionalServicesPresenterFactory implements d_2<AdditionalServicesViewModel> {
    private final a_2<Logger> sessionProvider;

    private final a_2<GetAdditionalServicesInteractor> stateProvider;

    private final a_2<Storage> eventsProvider;

    private final a_2<ListenerRegistry> resourcesProvider;

    private final a_2<PutEnableAdditionalServicesInteractor> summaryProvider;

    private final a_2<PutDisableAdditionalServicesInteractor> detailsProvider;

    private final a_2<GetInternetSecurityBrowserUrlInteractor> insuranceProvider;

    private final a_2<InitializeAnytimeInsuranceInteractor> viewModelProvider;

    private final a_2<DisableAnytimeInsuranceInteractor> confirmProvider;

    private final a_2<ActivateAnytimeInsuranceInteractor> repositoryProvider;

    private final a_2<GetUserInteractor> navigatorProvider;

    private final a_2<EmailValidator> analyticsProvider;

    private final a_2<TranslationsProvider> loggerProvider;

    private final a_2<DashboardNavigation> useCaseProvider;

    /**
     * The constructor only stores the providers. None of them is resolved until get() runs.
     */
    public AdditionalServicesPresenterFactory(a_2<Logger> sessionProvider, a_2<GetAdditionalServicesInteractor> stateProvider, a_2<Storage> eventsProvider, a_2<ListenerRegistry> resourcesProvider, a_2<PutEnableAdditionalServicesInteractor> summaryProvider, a_2<PutDisableAdditionalServicesInteractor> detailsProvider, a_2<GetInternetSecurityBrowserUrlInteractor> insuranceProvider, a_2<InitializeAnytimeInsuranceInteractor> viewModelProvider, a_2<DisableAnytimeInsuranceInteractor> confirmProvider, a_2<ActivateAnytimeInsuranceInteractor> repositoryProvider, a_2<GetUserInteractor> navigatorProvider, a_2<EmailValidator> analyticsProvider, a_2<TranslationsProvider> loggerProvider, a_2<DashboardNavigation> useCaseProvider) {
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

    public static AdditionalServicesPresenterFactory create(a_2<Logger> sessionProvider, a_2<GetAdditionalServicesInteractor> stateProvider, a_2<Storage> eventsProvider, a_2<ListenerRegistry> resourcesProvider, a_2<PutEnableAdditionalServicesInteractor> summaryProvider, a_2<PutDisableAdditionalServicesInteractor> detailsProvider, a_2<GetInternetSecurityBrowserUrlInteractor> insuranceProvider, a_2<InitializeAnytimeInsuranceInteractor> viewModelProvider, a_2<DisableAnytimeInsuranceInteractor> confirmProvider, a_2<ActivateAnytimeInsuranceInteractor> repositoryProvider, a_2<GetUserInteractor> navigatorProvider, a_2<EmailValidator> analyticsProvider, a_2<TranslationsProvider> loggerProvider, a_2<DashboardNavigation> useCaseProvider) {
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
