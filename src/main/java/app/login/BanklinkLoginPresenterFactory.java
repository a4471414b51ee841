package app.login;

import app.authentication.di.AuthenticationRepository;
import app.interactors.LogoutInteractor;
import app.logging.Logger;
import app.user2.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies PutChangeEmailInteractor from a Logger, a LogoutInteractor, an AuthenticationRepository
 * and a UserRepository. A new instance is built on every get().
 */
public final class BanklinkLoginPresenterFactory implements Factory<PutChangeEmailInteractor> {
    private final Provider<Logger> contextProvider;
    private final Provider<LogoutInteractor> contactProvider;
    private final Provider<AuthenticationRepository> authProvider;
    private final Provider<UserRepository> accountProvider;

    public BanklinkLoginPresenterFactory(Provider<Logger> contextProvider,
            Provider<LogoutInteractor> contactProvider,
            Provider<AuthenticationRepository> authProvider,
            Provider<UserRepository> accountProvider) {
        this.contextProvider = contextProvider;
        this.contactProvider = contactProvider;
        this.authProvider = authProvider;
        this.accountProvider = accountProvider;
    }

    public static BanklinkLoginPresenterFactory create(Provider<Logger> contextProvider, Provider<LogoutInteractor> contactProvider, Provider<AuthenticationRepository> authProvider, Provider<UserRepository> accountProvider) {
        return new BanklinkLoginPresenterFactory(contextProvider, contactProvider, authProvider, accountProvider);
    }

    /**
     * Forwards the arguments unchanged, and in this order, to the interactor constructor.
     */
    public static PutChangeEmailInteractor newInstance(Logger logger,
            LogoutInteractor contactManager, AuthenticationRepository authenticationRepository,
            UserRepository userRepository) {
        return new PutChangeEmailInteractor(logger, contactManager, authenticationRepository, userRepository);
    }

    @Override
    public PutChangeEmailInteractor get() {
        // Calls all four providers on each get(), in field order. A throwing provider stops
        // construction before the interactor exists.
        return newInstance(contextProvider.get(), contactProvider.get(), authProvider.get(), accountProvider.get());
    }
}
