/*
 * Builds a NoticesViewModel from seven collaborators. Two of them are notice interactors:
 * GetNoticesInteractor and SetNoticesReadInteractor, whose types are built by their own factories
 * in this package over a NoticeDao. The rest are logging, translations, storage, deep-link
 * handling and dashboard navigation. The constructor and create() only store providers. Nothing is
 * resolved until get(), which fetches each provider once and hands the values to provideInstance,
 * where the view model is constructed.
 */
package app.notices;

import app.dashboard.providers.DashboardNavigation;
import app.deeplink.DeepLinkHandler;
import app.logging.Logger;
import app.storage.Storage;
import javax.inject.Provider;
import translations.TranslationsProvider;
import dagger.internal.Factory;

public final class NoticesViewModelFactory implements Factory<NoticesViewModel> {
    private final Provider<Logger> logger;
    /**
     * This is the type that GetNoticesInteractorFactory produces. The field holds a provider, not
     * the interactor, so the interactor is obtained only when get() runs.
     */
    private final Provider<GetNoticesInteractor> getNoticesInteractor;
    private final Provider<TranslationsProvider> translationsProvider;
    private final Provider<Storage> storage;
    private final Provider<DeepLinkHandler> deepLinkHandler;
    /**
     * This is the type that SetNoticesReadInteractorFactory produces. The read-marking interactor
     * reaches the view model through this provider alongside the fetching one.
     */
    private final Provider<SetNoticesReadInteractor> setNoticesReadInteractor;
    private final Provider<DashboardNavigation> dashboardNavigation;

    public NoticesViewModelFactory(Provider<Logger> aLogger, Provider<GetNoticesInteractor> aGetNoticesInteractor, Provider<TranslationsProvider> aTranslationsProvider, Provider<Storage> aStorage, Provider<DeepLinkHandler> aDeepLinkHandler, Provider<SetNoticesReadInteractor> aSetNoticesReadInteractor, Provider<DashboardNavigation> aDashboardNavigation) {
        logger = aLogger;
        getNoticesInteractor = aGetNoticesInteractor;
        translationsProvider = aTranslationsProvider;
        storage = aStorage;
        deepLinkHandler = aDeepLinkHandler;
        setNoticesReadInteractor = aSetNoticesReadInteractor;
        dashboardNavigation = aDashboardNavigation;
    }

    public static NoticesViewModelFactory create(Provider<Logger> aLogger, Provider<GetNoticesInteractor> aGetNoticesInteractor, Provider<TranslationsProvider> aTranslationsProvider, Provider<Storage> aStorage, Provider<DeepLinkHandler> aDeepLinkHandler, Provider<SetNoticesReadInteractor> aSetNoticesReadInteractor, Provider<DashboardNavigation> aDashboardNavigation) {
        return new NoticesViewModelFactory(aLogger, aGetNoticesInteractor, aTranslationsProvider, aStorage, aDeepLinkHandler, aSetNoticesReadInteractor, aDashboardNavigation);
    }

    /**
     * Arguments go to the NoticesViewModel constructor in the order they arrive. Callers that
     * bypass get() and build the view model directly must supply all seven, because no default is
     * filled in here.
     */
    public static NoticesViewModel provideInstance(Logger aLogger, GetNoticesInteractor aGetNoticesInteractor, TranslationsProvider aTranslationsProvider, Storage aStorage, DeepLinkHandler aDeepLinkHandler, SetNoticesReadInteractor aSetNoticesReadInteractor, DashboardNavigation aDashboardNavigation) {
        return new NoticesViewModel(aLogger, aGetNoticesInteractor, aTranslationsProvider, aStorage, aDeepLinkHandler, aSetNoticesReadInteractor, aDashboardNavigation);
    }

    @Override
    public NoticesViewModel get() {
        // Each of the seven providers is asked once per call, left to right. A view model built by
        // a later call may therefore receive different instances wherever a provider returns a new
        // object per call.
        return provideInstance(logger.get(), getNoticesInteractor.get(), translationsProvider.get(), storage.get(), deepLinkHandler.get(), setNoticesReadInteractor.get(), dashboardNavigation.get());
    }
}
