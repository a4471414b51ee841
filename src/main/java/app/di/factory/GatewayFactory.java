package app.di.factory;

import app.logging.Logger;

import app.register.di.RegisterRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

/**
 * Dagger factory for EmailLoginInteractor. Each get() calls the RegisterModule method again and
 * asks both providers again for the logger and repository.
 */
public final class GatewayFactory implements Factory<EmailLoginInteractor> {
    private final RegisterModule module;
    private final Provider<Logger> clientProvider;
    private final Provider<RegisterRepository> configProvider;

    public GatewayFactory(
            RegisterModule registerModule,
            Provider<Logger> clientProvider,
            Provider<RegisterRepository> configProvider
    ) {
        module = registerModule;
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
    }

    public static GatewayFactory create(
            RegisterModule registerModule,
            Provider<Logger> clientProvider,
            Provider<RegisterRepository> configProvider
    ) {
        return new GatewayFactory(registerModule, clientProvider, configProvider);
    }

    public static EmailLoginInteractor provideGateway(RegisterModule instance, Logger apiClient, RegisterRepository apiConfig) {
        // checkNotNull throws if the module method returns null, so callers never receive a null
        // interactor.
        return Preconditions.checkNotNull(instance.provideEmailLoginInteractor(apiClient, apiConfig));
    }

    @Override
    public EmailLoginInteractor get() {
        return provideGateway(module, clientProvider.get(), configProvider.get());
    }
}
