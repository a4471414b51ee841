/*
 * Dagger factory that builds a GetIsOnBoardingShownInteractor from a Logger and a
 * SettingsRepository. get resolves both providers on every call and passes them to newInstance,
 * which invokes the constructor. Nothing is cached between calls.
 */
package app.login;

import app.logging.Logger;
import app.settings.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<GetIsOnBoardingShownInteractor> {
    private final Provider<Logger> loggerProvider;
    private final Provider<SettingsRepository> settingsRepositoryProvider;

    public LoginPresenterFactory(Provider<Logger> loggerProvider,
            Provider<SettingsRepository> settingsRepositoryProvider) {
        this.loggerProvider = loggerProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
    }

    public static LoginPresenterFactory create(Provider<Logger> loggerProvider,
            Provider<SettingsRepository> settingsRepositoryProvider) {
        return new LoginPresenterFactory(loggerProvider, settingsRepositoryProvider);
    }

    public static GetIsOnBoardingShownInteractor newInstance(Logger logger,
            SettingsRepository settingsRepository) {
        // Arguments go to the constructor in declaration order: the logger first, then the
        // settings repository.
        return new GetIsOnBoardingShownInteractor(logger, settingsRepository);
    }

    @Override
    public GetIsOnBoardingShownInteractor get() {
        return newInstance(loggerProvider.get(), settingsRepositoryProvider.get());
    }
}
