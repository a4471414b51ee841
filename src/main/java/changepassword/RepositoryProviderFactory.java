/*
 * Builds a PutChangePasswordInteractor straight from its constructor, using a Logger and a
 * UserRepository taken from providers. The providers are stored at construction and asked for
 * values only when get() runs. Callers that already hold both dependencies can use
 * provideRepository to skip the providers.
 */
package changepassword;

import app.logging.Logger;

import app.user2.UserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RepositoryProviderFactory implements Factory<PutChangePasswordInteractor> {
    private final Provider<Logger> loggerProvider;
    private final Provider<UserRepository> userRepositoryProvider;

    public RepositoryProviderFactory(Provider<Logger> loggerProvider, Provider<UserRepository> userRepositoryProvider) {
        this.loggerProvider = loggerProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    public static RepositoryProviderFactory create(Provider<Logger> loggerProvider, Provider<UserRepository> userRepositoryProvider) {
        return new RepositoryProviderFactory(loggerProvider, userRepositoryProvider);
    }

    public static PutChangePasswordInteractor provideRepository(Logger logger, UserRepository userRepository) {
        return new PutChangePasswordInteractor(logger, userRepository);
    }

    @Override
    public PutChangePasswordInteractor get() {
        // The logger is requested before the UserRepository, matching the constructor order.
        return provideRepository(loggerProvider.get(), userRepositoryProvider.get());
    }
}
