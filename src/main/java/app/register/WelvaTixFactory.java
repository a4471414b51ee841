package app.register;

import app.authentication.di.AuthenticationRepository;
import app.logging.Logger;
import app.register.di.RegisterRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import register.verification.RegisterVerificationRepository;

/**
 * Builds VerifyPreauthorizedInteractor from a Logger and three repositories. Each get() returns a
 * new interactor, and none is cached.
 */
public final class WelvaTixFactory implements Factory<VerifyPreauthorizedInteractor> {
    private final Provider<Logger> contextProvider;
    private final Provider<AuthenticationRepository> authRepositoryProvider;
    private final Provider<RegisterRepository> registrationServiceProvider;
    private final Provider<RegisterVerificationRepository> profileRepositoryProvider;

    /**
     * Holds the providers only. None of them is called until get().
     */
    public WelvaTixFactory(Provider<Logger> contextProvider,
            Provider<AuthenticationRepository> authRepositoryProvider,
            Provider<RegisterRepository> registrationServiceProvider,
            Provider<RegisterVerificationRepository> profileRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.authRepositoryProvider = authRepositoryProvider;
        this.registrationServiceProvider = registrationServiceProvider;
        this.profileRepositoryProvider = profileRepositoryProvider;
    }

    public static WelvaTixFactory create(Provider<Logger> contextProvider,
            Provider<AuthenticationRepository> authRepositoryProvider,
            Provider<RegisterRepository> registrationServiceProvider,
            Provider<RegisterVerificationRepository> profileRepositoryProvider) {
        return new WelvaTixFactory(contextProvider, authRepositoryProvider, registrationServiceProvider, profileRepositoryProvider);
    }

    /**
     * Static path for callers that hold all four dependencies. The arguments go to the constructor
     * unchanged and in this order.
     */
    public static VerifyPreauthorizedInteractor newInstance(Logger logger,
            AuthenticationRepository authRepository, RegisterRepository registrationService,
            RegisterVerificationRepository registerVerificationService) {
        return new VerifyPreauthorizedInteractor(logger, authRepository, registrationService, registerVerificationService);
    }

    @Override
    public VerifyPreauthorizedInteractor get() {
        // Providers run in declaration order. If one throws, the rest are skipped and no
        // interactor is built.
        return newInstance(contextProvider.get(), authRepositoryProvider.get(), registrationServiceProvider.get(), profileRepositoryProvider.get());
    }
}
