/*
 * get reads the Logger and SettingsRepository providers and passes both to newInstance, which
 * calls the interactor constructor with the logger first.
 */
package app.login;

import app.logging.Logger;
import app.settings.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Takes the same dependencies as LoginPresenterFactory and yields the same
 * GetIsOnBoardingShownInteractor type. A new instance is built per get().
 */
public final class EmailLoginPresenterFactory implements Factory<GetIsOnBoardingShownInteractor> {
    /**
     * Supplies the Logger that becomes the interactor's first constructor argument.
     */
    private final Provider<Logger> contextProvider;
    /**
     * Supplies the SettingsRepository that becomes the interactor's second constructor argument.
     */
    private final Provider<SettingsRepository> validatorProvider;

    public EmailLoginPresenterFactory(Provider<Logger> contextProvider,
            Provider<SettingsRepository> validatorProvider) {
        this.contextProvider = contextProvider;
        this.validatorProvider = validatorProvider;
    }

    public static EmailLoginPresenterFactory create(Provider<Logger> contextProvider,
            Provider<SettingsRepository> validatorProvider) {
        return new EmailLoginPresenterFactory(contextProvider, validatorProvider);
    }

    /**
     * The emailValidator parameter is a SettingsRepository and is forwarded unchanged as the
     * second argument.
     */
    public static GetIsOnBoardingShownInteractor newInstance(Logger logger,
            SettingsRepository emailValidator) {
        return new GetIsOnBoardingShownInteractor(logger, emailValidator);
    }

    @Override
    public GetIsOnBoardingShownInteractor get() {
        return newInstance(contextProvider.get(), validatorProvider.get());
    }
}
