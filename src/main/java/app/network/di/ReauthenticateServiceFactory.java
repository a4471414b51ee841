/*
 * Dagger factory for the reauthentication service: get pulls a fresh Retrofit from its provider on
 * each call and forwards it with the stored module to provide. provide builds the service through
 * reauthenticateService.
 */
package app.network.di;

import lv.bite.manabite.network.services.auth.reauth.ReauthenticateService;

import javax.inject.Provider;
import retrofit2.Retrofit;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReauthenticateServiceFactory implements Factory<ReauthenticateService> {
    private final AuthServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ReauthenticateServiceFactory(AuthServiceModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static ReauthenticateServiceFactory create(AuthServiceModule module, Provider<Retrofit> retrofitProvider) {
        return new ReauthenticateServiceFactory(module, retrofitProvider);
    }

    /**
     * Preconditions.checkNotNull turns a null module result into a failure at this call instead of
     * returning it.
     */
    public static ReauthenticateService provide(AuthServiceModule module, Retrofit retrofit) {
        return Preconditions.checkNotNull(module.reauthenticateService(retrofit));
    }

    @Override
    public ReauthenticateService get() {
        return provide(module, retrofitProvider.get());
    }
}
