package app.login;

import app.logging.Logger;
import app.settings.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies GetIsOnBoardingShownInteractor from a Logger and a SettingsRepository. A new interactor
 * is built on every get().
 */
public final class LoginPresenterFactory implements Factory<GetIsOnBoardingShownInteractor> {
    private final Provider<Logger> contextProvider;
    private final Provider<SettingsRepository> validatorProvider;

    public LoginPresenterFactory(Provider<Logger> contextProvider,
            Provider<SettingsRepository> validatorProvider) {
        this.contextProvider = contextProvider;
        this.validatorProvider = validatorProvider;
    }

    public static LoginPresenterFactory create(Provider<Logger> contextProvider,
            Provider<SettingsRepository> validatorProvider) {
        return new LoginPresenterFactory(contextProvider, validatorProvider);
    }

    /**
     * Static path for callers that already hold both dependencies.
     */
    public static GetIsOnBoardingShownInteractor newInstance(Logger logger,
            SettingsRepository emailValidator) {
        return new GetIsOnBoardingShownInteractor(logger, emailValidator);
    }

    @Override
    public GetIsOnBoardingShownInteractor get() {
        // Calls the Logger provider before the SettingsRepository provider, on every call.
        return newInstance(contextProvider.get(), validatorProvider.get());
    }
}
