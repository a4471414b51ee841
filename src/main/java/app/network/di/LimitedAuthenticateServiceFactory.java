/*
 * Dagger factory for the limited authentication service: each get call fetches a Retrofit from its
 * provider and passes it, with the stored AuthServiceModule, to provide. provide asks the module's
 * limitedAuthenticateService method for the instance.
 */
package app.network.di;

import lv.bite.manabite.network.services.auth.limitedauth.LimitedAuthenticateService;

import javax.inject.Provider;
import retrofit2.Retrofit;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LimitedAuthenticateServiceFactory implements Factory<LimitedAuthenticateService> {
    private final AuthServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

    public LimitedAuthenticateServiceFactory(AuthServiceModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static LimitedAuthenticateServiceFactory create(AuthServiceModule module, Provider<Retrofit> retrofitProvider) {
        return new LimitedAuthenticateServiceFactory(module, retrofitProvider);
    }

    /**
     * Wrapping the module call in Preconditions.checkNotNull means a null service throws here
     * rather than being handed to the caller.
     */
    public static LimitedAuthenticateService provide(AuthServiceModule module, Retrofit retrofit) {
        return Preconditions.checkNotNull(module.limitedAuthenticateService(retrofit));
    }

    @Override
    public LimitedAuthenticateService get() {
        return provide(module, retrofitProvider.get());
    }
}
