/*
 * Dagger factory that builds a PutChangeEmailInteractor from a logger, a logout interactor, an
 * authentication repository and a user repository. The constructor or create stores one Provider
 * per dependency. get resolves all four in constructor order and hands them to newInstance, which
 * calls the interactor constructor directly. Nothing is cached here, so every get yields a new
 * interactor.
 */
package app.login;

import app.authentication.di.AuthenticationRepository;
import app.interactors.LogoutInteractor;
import app.logging.Logger;
import app.user2.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BanklinkLoginPresenterFactory implements Factory<PutChangeEmailInteractor> {
    private final Provider<Logger> loggerProvider;
    private final Provider<LogoutInteractor> logoutInteractorProvider;
    private final Provider<AuthenticationRepository> authenticationRepositoryProvider;
    private final Provider<UserRepository> userRepositoryProvider;

    public BanklinkLoginPresenterFactory(Provider<Logger> loggerProvider,
            Provider<LogoutInteractor> logoutInteractorProvider,
            Provider<AuthenticationRepository> authenticationRepositoryProvider,
            Provider<UserRepository> userRepositoryProvider) {
        this.loggerProvider = loggerProvider;
        this.logoutInteractorProvider = logoutInteractorProvider;
        this.authenticationRepositoryProvider = authenticationRepositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    public static BanklinkLoginPresenterFactory create(Provider<Logger> loggerProvider, Provider<LogoutInteractor> logoutInteractorProvider, Provider<AuthenticationRepository> authenticationRepositoryProvider, Provider<UserRepository> userRepositoryProvider) {
        return new BanklinkLoginPresenterFactory(loggerProvider, logoutInteractorProvider, authenticationRepositoryProvider, userRepositoryProvider);
    }

    /**
     * Builds the interactor directly from dependencies the caller already holds, with no providers
     * involved. The four arguments are forwarded unchanged and in the same order.
     */
    public static PutChangeEmailInteractor newInstance(Logger logger,
            LogoutInteractor logoutInteractor, AuthenticationRepository authenticationRepository,
            UserRepository userRepository) {
        return new PutChangeEmailInteractor(logger, logoutInteractor, authenticationRepository, userRepository);
    }

    @Override
    public PutChangeEmailInteractor get() {
        // Every provider is asked again on each call. Scoped providers therefore return shared
        // dependencies, while unscoped ones create new ones.
        return newInstance(loggerProvider.get(), logoutInteractorProvider.get(), authenticationRepositoryProvider.get(), userRepositoryProvider.get());
    }
}
