/*
 * Dagger factory that builds a VerifyPreauthorizedInteractor from a logger, an authentication
 * repository, a registration repository and a registration verification repository. The
 * constructor or create keeps one Provider per dependency. get resolves them left to right and
 * passes them to newInstance, which calls the interactor constructor in the same order. Each get
 * produces a new interactor; nothing is cached here.
 */
package app.register;

import app.authentication.di.AuthenticationRepository;
import app.logging.Logger;
import app.register.di.RegisterRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import register.verification.RegisterVerificationRepository;

public final class WelvaTixFactory implements Factory<VerifyPreauthorizedInteractor> {
    private final Provider<Logger> loggerProvider;
    private final Provider<AuthenticationRepository> authenticationRepositoryProvider;
    private final Provider<RegisterRepository> registerRepositoryProvider;
    private final Provider<RegisterVerificationRepository> registerVerificationRepositoryProvider;

    public WelvaTixFactory(Provider<Logger> loggerProvider,
            Provider<AuthenticationRepository> authenticationRepositoryProvider,
            Provider<RegisterRepository> registerRepositoryProvider,
            Provider<RegisterVerificationRepository> registerVerificationRepositoryProvider) {
        this.loggerProvider = loggerProvider;
        this.authenticationRepositoryProvider = authenticationRepositoryProvider;
        this.registerRepositoryProvider = registerRepositoryProvider;
        this.registerVerificationRepositoryProvider = registerVerificationRepositoryProvider;
    }

    public static WelvaTixFactory create(Provider<Logger> loggerProvider,
            Provider<AuthenticationRepository> authenticationRepositoryProvider,
            Provider<RegisterRepository> registerRepositoryProvider,
            Provider<RegisterVerificationRepository> registerVerificationRepositoryProvider) {
        return new WelvaTixFactory(loggerProvider, authenticationRepositoryProvider, registerRepositoryProvider, registerVerificationRepositoryProvider);
    }

    /**
     * Builds the interactor directly from dependencies that are already resolved, bypassing the
     * providers. The four arguments are forwarded unchanged and in order.
     */
    public static VerifyPreauthorizedInteractor newInstance(Logger logger,
            AuthenticationRepository authenticationRepository, RegisterRepository registerRepository,
            RegisterVerificationRepository registerVerificationRepository) {
        return new VerifyPreauthorizedInteractor(logger, authenticationRepository, registerRepository, registerVerificationRepository);
    }

    @Override
    public VerifyPreauthorizedInteractor get() {
        // If a provider throws, resolution stops: the later providers are not called and no
        // interactor is built.
        return newInstance(loggerProvider.get(), authenticationRepositoryProvider.get(), registerRepositoryProvider.get(), registerVerificationRepositoryProvider.get());
    }
}
