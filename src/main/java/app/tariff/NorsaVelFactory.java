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
    private final Provider<Logger> coreProvider;
    private final Provider<GetTariffPlanInteractor> userProvider;
    private final Provider<Storage> prefsProvider;
    private final Provider<TariffPlanTabsInteractor> repoProvider;
    private final Provider<ListenerRegistry> networkProvider;
    private final Provider<TextFormatter> settingsProvider;
    private final Provider<TranslationsProvider> analyticsProvider;
    private final Provider<DashboardNavigation> tariffRepoProvider;

    /**
     * Only stores the providers. No dependency is resolved until get() is called.
     */
    public NorsaVelFactory(Provider<Logger> coreProvider,
            Provider<GetTariffPlanInteractor> userProvider, Provider<Storage> prefsProvider,
            Provider<TariffPlanTabsInteractor> repoProvider,
            Provider<ListenerRegistry> networkProvider,
            Provider<TextFormatter> settingsProvider,
            Provider<TranslationsProvider> analyticsProvider,
            Provider<DashboardNavigation> tariffRepoProvider) {
        this.coreProvider = coreProvider;
        this.userProvider = userProvider;
        this.prefsProvider = prefsProvider;
        this.repoProvider = repoProvider;
        this.networkProvider = networkProvider;
        this.settingsProvider = settingsProvider;
        this.analyticsProvider = analyticsProvider;
        this.tariffRepoProvider = tariffRepoProvider;
    }

    /**
     * Static equivalent of the constructor for wiring code. It holds no state of its own.
     */
    public static NorsaVelFactory create(Provider<Logger> coreProvider,
            Provider<GetTariffPlanInteractor> userProvider, Provider<Storage> prefsProvider,
            Provider<TariffPlanTabsInteractor> repoProvider,
            Provider<ListenerRegistry> networkProvider,
            Provider<TextFormatter> settingsProvider,
            Provider<TranslationsProvider> analyticsProvider,
            Provider<DashboardNavigation> tariffRepoProvider) {
        return new NorsaVelFactory(coreProvider, userProvider, prefsProvider, repoProvider, networkProvider, settingsProvider, analyticsProvider, tariffRepoProvider);
    }

    /**
     * Parameter order mirrors the view model constructor call below. Keep both in step when a
     * dependency is added or removed.
     */
    public static NorsaVelViewModel newInstance(Logger strings,
            GetTariffPlanInteractor authRepository, Storage preferences,
            TariffPlanTabsInteractor interactor, ListenerRegistry networkState,
            TextFormatter interstitialFactory, TranslationsProvider analytics,
            DashboardNavigation tariffRepository) {
        return new NorsaVelViewModel(strings, authRepository, preferences, interactor, networkState, interstitialFactory, analytics, tariffRepository);
    }

    @Override
    public NorsaVelViewModel get() {
        // Each provider is called once per get(), in constructor order. If one throws, the later
        // providers are not called and no view model is created.
        return newInstance(coreProvider.get(), userProvider.get(), prefsProvider.get(), repoProvider.get(), networkProvider.get(), settingsProvider.get(), analyticsProvider.get(), tariffRepoProvider.get());
    }
}
