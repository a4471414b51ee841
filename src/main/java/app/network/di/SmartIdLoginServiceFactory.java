/*
 * Dagger factory for the Smart-ID login service: each get call resolves the Retrofit provider and
 * passes the result, with the stored module, to provide. provide obtains the service from
 * smartIdLoginService.
 */
package app.network.di;

import lv.bite.manabite.network.services.auth.smartidlogin.SmartIdLoginService;

import javax.inject.Provider;
import retrofit2.Retrofit;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SmartIdLoginServiceFactory implements Factory<SmartIdLoginService> {
    private final AuthServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

    public SmartIdLoginServiceFactory(AuthServiceModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static SmartIdLoginServiceFactory create(AuthServiceModule module, Provider<Retrofit> retrofitProvider) {
        return new SmartIdLoginServiceFactory(module, retrofitProvider);
    }

    /**
     * A null from smartIdLoginService is rejected by Preconditions.checkNotNull here instead of
     * being returned to callers.
     */
    public static SmartIdLoginService provide(AuthServiceModule module, Retrofit retrofit) {
        return Preconditions.checkNotNull(module.smartIdLoginService(retrofit));
    }

    @Override
    public SmartIdLoginService get() {
        return provide(module, retrofitProvider.get());
    }
}
