/*
 * Supplies an EmailLoginInteractor by taking a Logger and a RegisterRepository from their
 * providers and handing both to RegisterModule.provideEmailLoginInteractor. The module is held as
 * a plain instance, but the two dependencies stay behind providers, so they are resolved only when
 * get() runs, not when the factory is built.
 */
package app.di.factory;

import app.logging.Logger;

import app.register.di.RegisterRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public final class GatewayFactory implements Factory<EmailLoginInteractor> {
    private final RegisterModule module;
    private final Provider<Logger> loggerProvider;
    private final Provider<RegisterRepository> registerRepositoryProvider;

    public GatewayFactory(
            RegisterModule registerModule,
            Provider<Logger> loggerProvider,
            Provider<RegisterRepository> registerRepositoryProvider
    ) {
        module = registerModule;
        this.loggerProvider = loggerProvider;
        this.registerRepositoryProvider = registerRepositoryProvider;
    }

    public static GatewayFactory create(
            RegisterModule registerModule,
            Provider<Logger> loggerProvider,
            Provider<RegisterRepository> registerRepositoryProvider
    ) {
        return new GatewayFactory(registerModule, loggerProvider, registerRepositoryProvider);
    }

    public static EmailLoginInteractor provideGateway(RegisterModule instance, Logger logger, RegisterRepository registerRepository) {
        // Preconditions.checkNotNull throws a NullPointerException if the module method returns
        // null, so callers never receive a null interactor from this path.
        return Preconditions.checkNotNull(instance.provideEmailLoginInteractor(logger, registerRepository));
    }

    @Override
    public EmailLoginInteractor get() {
        return provideGateway(module, loggerProvider.get(), registerRepositoryProvider.get());
    }
}
