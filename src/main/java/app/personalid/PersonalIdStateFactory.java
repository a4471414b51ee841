/*
 * Supplies VerifyBanklinkInteractor for dependency injection by calling its constructor with seven
 * dependencies. They are a Logger, the analytics user-properties manager and event handler, and
 * the register, authentication, user and register-verification repositories. On each call, get()
 * takes one value from each provider, in field order, and newInstance passes them on unchanged, so
 * every call builds a new interactor. create and the constructor only store the providers, and
 * nothing is resolved until get() runs.
 */
package app.personalid;

import analytics.AnalyticsEventHandler;
import analytics.AnalyticsUserPropertiesManager;

import app.logging.Logger;

import app.authentication.di.AuthenticationRepository;

import app.register.di.RegisterRepository;

import app.user2.UserRepository;

import javax.inject.Provider;

import register.verification.RegisterVerificationRepository;

import dagger.internal.Factory;

/**
 * Builds VerifyBanklinkInteractor.
 */
public final class PersonalIdStateFactory implements Factory<VerifyBanklinkInteractor> {
    private final Provider<Logger> loggerProvider;
    private final Provider<AnalyticsUserPropertiesManager> analyticsUserPropertiesManagerProvider;
    private final Provider<AnalyticsEventHandler> analyticsEventHandlerProvider;
    private final Provider<RegisterRepository> registerRepositoryProvider;
    /**
     * Holds the AuthenticationRepository provider. Its value reaches newInstance as
     * authenticationRepository, the fifth argument.
     */
    private final Provider<AuthenticationRepository> repositoryProvider;
    private final Provider<UserRepository> userRepositoryProvider;
    /**
     * The last of the seven providers. Its value is the final constructor argument.
     */
    private final Provider<RegisterVerificationRepository> registerVerificationRepositoryProvider;

    public PersonalIdStateFactory(Provider<Logger> loggerProvider, Provider<AnalyticsUserPropertiesManager> analyticsUserPropertiesManagerProvider, Provider<AnalyticsEventHandler> analyticsEventHandlerProvider, Provider<RegisterRepository> registerRepositoryProvider, Provider<AuthenticationRepository> repositoryProvider, Provider<UserRepository> userRepositoryProvider, Provider<RegisterVerificationRepository> registerVerificationRepositoryProvider) {
        this.loggerProvider = loggerProvider;
        this.analyticsUserPropertiesManagerProvider = analyticsUserPropertiesManagerProvider;
        this.analyticsEventHandlerProvider = analyticsEventHandlerProvider;
        this.registerRepositoryProvider = registerRepositoryProvider;
        this.repositoryProvider = repositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.registerVerificationRepositoryProvider = registerVerificationRepositoryProvider;
    }

    public static PersonalIdStateFactory create(Provider<Logger> loggerProvider, Provider<AnalyticsUserPropertiesManager> analyticsUserPropertiesManagerProvider, Provider<AnalyticsEventHandler> analyticsEventHandlerProvider, Provider<RegisterRepository> registerRepositoryProvider, Provider<AuthenticationRepository> repositoryProvider, Provider<UserRepository> userRepositoryProvider, Provider<RegisterVerificationRepository> registerVerificationRepositoryProvider) {
        return new PersonalIdStateFactory(loggerProvider, analyticsUserPropertiesManagerProvider, analyticsEventHandlerProvider, registerRepositoryProvider, repositoryProvider, userRepositoryProvider, registerVerificationRepositoryProvider);
    }

    /**
     * Being static, it lets a caller that already holds all seven dependencies build the
     * interactor without providers. Argument order mirrors the VerifyBanklinkInteractor
     * constructor.
     */
    public static VerifyBanklinkInteractor newInstance(Logger logger, AnalyticsUserPropertiesManager analyticsUserPropertiesManager, AnalyticsEventHandler analyticsEventHandler, RegisterRepository registerRepository, AuthenticationRepository authenticationRepository, UserRepository userRepository, RegisterVerificationRepository registerVerificationRepository) {
        return new VerifyBanklinkInteractor(logger, analyticsUserPropertiesManager, analyticsEventHandler, registerRepository, authenticationRepository, userRepository, registerVerificationRepository);
    }

    @Override
    public VerifyBanklinkInteractor get() {
        // Each provider is queried exactly once per call. None of the results is null-checked
        // before construction.
        return newInstance(loggerProvider.get(), analyticsUserPropertiesManagerProvider.get(), analyticsEventHandlerProvider.get(), registerRepositoryProvider.get(), repositoryProvider.get(), userRepositoryProvider.get(), registerVerificationRepositoryProvider.get());
    }
}
