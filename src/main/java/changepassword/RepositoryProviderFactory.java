package changepassword;

import app.logging.Logger;

import app.user2.UserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Creates a PutChangePasswordInteractor from a logger and the UserRepository on every get(). The
 * constructor call cannot yield null, so there is no check.
 */
public final class RepositoryProviderFactory implements Factory<PutChangePasswordInteractor> {
    private final Provider<Logger> coreProvider;
    private final Provider<UserRepository> gatewayProvider;

    public RepositoryProviderFactory(Provider<Logger> coreProvider, Provider<UserRepository> gatewayProvider) {
        this.coreProvider = coreProvider;
        this.gatewayProvider = gatewayProvider;
    }

    public static RepositoryProviderFactory create(Provider<Logger> coreProvider, Provider<UserRepository> gatewayProvider) {
        return new RepositoryProviderFactory(coreProvider, gatewayProvider);
    }

    public static PutChangePasswordInteractor provideRepository(Logger core, UserRepository service) {
        return new PutChangePasswordInteractor(core, service);
    }

    @Override
    public PutChangePasswordInteractor get() {
        return provideRepository(coreProvider.get(), gatewayProvider.get());
    }
}
