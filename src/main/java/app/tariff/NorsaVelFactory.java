/*
 * Collects what a NorsaVelViewModel needs: a logger, a tariff-plan interactor, storage, a
 * tariff-plan tabs interactor, a listener registry, a text formatter, translations and dashboard
 * navigation. The constructor or create stores one Provider per dependency. get resolves them in
 * field order, and newInstance then forwards them by position to the view model constructor.
 */
package app.tariff;

import app.dashboard.providers.DashboardNavigation;
import app.di.providers.ListenerRegistry;
import app.format.TextFormatter;
import app.logging.Logger;
import app.storage.Storage;
import app.tariffplan.GetTariffPlanInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

import norsavel.TariffPlanTabsInteractor;

import translations.TranslationsProvider;

/**
 * Supplies NorsaVelViewModel from eight dependencies. Each get() builds a fresh view model, and
 * none is retained.
 */
public final class NorsaVelFactory implements Factory<NorsaVelViewModel> {
    private final Provider<Logger> loggerProvider;
    private final Provider<GetTariffPlanInteractor> getTariffPlanInteractorProvider;
    private final Provider<Storage> propertyValidationExceptionHandlerProvider;
    private final Provider<TariffPlanTabsInteractor> getTariffPlanTabsInteractorProvider;
    /**
     * Supplies the ListenerRegistry passed fifth, which newInstance receives as
     * networkRecoverListener.
     */
    private final Provider<ListenerRegistry> networkProvider;
    /**
     * Supplies the TextFormatter passed sixth.
     */
    private final Provider<TextFormatter> stringFormatUtilsProvider;
    private final Provider<TranslationsProvider> translationsProviderProvider;
    /**
     * Supplies the DashboardNavigation passed last.
     */
    private final Provider<DashboardNavigation> dashboardFragmentListenerProvider;

    /**
     * This parameter order matches create, newInstance and the view model constructor. Changing
     * one of the four means changing all of them.
     */
    public NorsaVelFactory(Provider<Logger> loggerProvider,
            Provider<GetTariffPlanInteractor> getTariffPlanInteractorProvider, Provider<Storage> propertyValidationExceptionHandlerProvider,
            Provider<TariffPlanTabsInteractor> getTariffPlanTabsInteractorProvider,
            Provider<ListenerRegistry> networkProvider,
            Provider<TextFormatter> stringFormatUtilsProvider,
            Provider<TranslationsProvider> translationsProviderProvider,
            Provider<DashboardNavigation> dashboardFragmentListenerProvider) {
        this.loggerProvider = loggerProvider;
        this.getTariffPlanInteractorProvider = getTariffPlanInteractorProvider;
        this.propertyValidationExceptionHandlerProvider = propertyValidationExceptionHandlerProvider;
        this.getTariffPlanTabsInteractorProvider = getTariffPlanTabsInteractorProvider;
        this.networkProvider = networkProvider;
        this.stringFormatUtilsProvider = stringFormatUtilsProvider;
        this.translationsProviderProvider = translationsProviderProvider;
        this.dashboardFragmentListenerProvider = dashboardFragmentListenerProvider;
    }

    public static NorsaVelFactory create(Provider<Logger> loggerProvider,
            Provider<GetTariffPlanInteractor> getTariffPlanInteractorProvider, Provider<Storage> propertyValidationExceptionHandlerProvider,
            Provider<TariffPlanTabsInteractor> getTariffPlanTabsInteractorProvider,
            Provider<ListenerRegistry> networkProvider,
            Provider<TextFormatter> stringFormatUtilsProvider,
            Provider<TranslationsProvider> translationsProviderProvider,
            Provider<DashboardNavigation> dashboardFragmentListenerProvider) {
        return new NorsaVelFactory(loggerProvider, getTariffPlanInteractorProvider, propertyValidationExceptionHandlerProvider, getTariffPlanTabsInteractorProvider, networkProvider, stringFormatUtilsProvider, translationsProviderProvider, dashboardFragmentListenerProvider);
    }

    /**
     * Lets callers that already hold all eight dependencies build the view model without going
     * through providers.
     */
    public static NorsaVelViewModel newInstance(Logger logger,
            GetTariffPlanInteractor getTariffPlanInteractor, Storage propertyValidationExceptionHandler,
            TariffPlanTabsInteractor interactor, ListenerRegistry networkRecoverListener,
            TextFormatter stringFormatUtils, TranslationsProvider translationsProvider,
            DashboardNavigation dashboardFragmentListener) {
        return new NorsaVelViewModel(logger, getTariffPlanInteractor, propertyValidationExceptionHandler, interactor, networkRecoverListener, stringFormatUtils, translationsProvider, dashboardFragmentListener);
    }

    @Override
    public NorsaVelViewModel get() {
        // Every provider is asked on each call. Unscoped ones therefore yield new dependencies per
        // view model, while scoped ones are shared.
        return newInstance(loggerProvider.get(), getTariffPlanInteractorProvider.get(), propertyValidationExceptionHandlerProvider.get(), getTariffPlanTabsInteractorProvider.get(), networkProvider.get(), stringFormatUtilsProvider.get(), translationsProviderProvider.get(), dashboardFragmentListenerProvider.get());
    }
}
