package app.login;

import app.gdpr3.GetGdprNonSetDataInteractor;
import app.logging.Logger;
import app.storage.Storage;
import app.brirara.inject.GetFeatureInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

import translations.TranslationsProvider;

/**
 * Supplies LoginViewModel from eight dependencies. Each get() constructs a new view model.
 */
public final class LoginViewModelFactory implements Factory<LoginViewModel> {
    private final Provider<Logger> contextProvider;
    private final Provider<GetIsOnBoardingShownInteractor> presenterProvider;
    private final Provider<Storage> analyticsProvider;
    /**
     * The same interactor type as the one above: LoginViewModel takes it once to read and once to
     * write the onboarding-shown flag.
     */
    private final Provider<GetIsOnBoardingShownInteractor> routerProvider;
    private final Provider<TranslationsProvider> errorReporterProvider;
    private final Provider<GetGdprNonSetDataInteractor> resourcesProvider;
    private final Provider<PutChangeEmailInteractor> navigatorProvider;
    private final Provider<GetFeatureInteractor> reporterProvider;

    /**
     * Only stores the providers. Resolution is deferred to get().
     */
    public LoginViewModelFactory(Provider<Logger> contextProvider,
            Provider<GetIsOnBoardingShownInteractor> presenterProvider,
            Provider<Storage> analyticsProvider,
            Provider<GetIsOnBoardingShownInteractor> routerProvider,
            Provider<TranslationsProvider> errorReporterProvider,
            Provider<GetGdprNonSetDataInteractor> resourcesProvider,
            Provider<PutChangeEmailInteractor> navigatorProvider,
            Provider<GetFeatureInteractor> reporterProvider) {
        this.contextProvider = contextProvider;
        this.presenterProvider = presenterProvider;
        this.analyticsProvider = analyticsProvider;
        this.routerProvider = routerProvider;
        this.errorReporterProvider = errorReporterProvider;
        this.resourcesProvider = resourcesProvider;
        this.navigatorProvider = navigatorProvider;
        this.reporterProvider = reporterProvider;
    }

    public static LoginViewModelFactory create(Provider<Logger> contextProvider,
            Provider<GetIsOnBoardingShownInteractor> presenterProvider,
            Provider<Storage> analyticsProvider,
            Provider<GetIsOnBoardingShownInteractor> routerProvider,
            Provider<TranslationsProvider> errorReporterProvider,
            Provider<GetGdprNonSetDataInteractor> resourcesProvider,
            Provider<PutChangeEmailInteractor> navigatorProvider,
            Provider<GetFeatureInteractor> reporterProvider) {
        return new LoginViewModelFactory(contextProvider, presenterProvider, analyticsProvider, routerProvider, errorReporterProvider, resourcesProvider, navigatorProvider, reporterProvider);
    }

    /**
     * Parameter order must match the LoginViewModel constructor call below. Keep them aligned when
     * adding a dependency.
     */
    public static LoginViewModel newInstance(Logger logger,
            GetIsOnBoardingShownInteractor authRepository, Storage settings,
            GetIsOnBoardingShownInteractor emailValidator, TranslationsProvider resources,
            GetGdprNonSetDataInteractor navigator, PutChangeEmailInteractor errorHandler,
            GetFeatureInteractor reporter) {
        return new LoginViewModel(logger, authRepository, settings, emailValidator, resources, navigator, errorHandler, reporter);
    }

    @Override
    public LoginViewModel get() {
        // Providers are called in declaration order. If any one throws, the later ones are skipped
        // and no view model is created.
        return newInstance(contextProvider.get(), presenterProvider.get(), analyticsProvider.get(), routerProvider.get(), errorReporterProvider.get(), resourcesProvider.get(), navigatorProvider.get(), reporterProvider.get());
    }
}
