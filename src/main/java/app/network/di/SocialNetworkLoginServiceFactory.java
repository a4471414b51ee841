/*
 * Dagger factory for the social network login service: get resolves its Retrofit provider on every
 * call and forwards the instance, with the stored AuthServiceModule, to provide. provide creates
 * the service through the module's socialNetworkLoginService method.
 */
package app.network.di;

import lv.bite.manabite.network.services.auth.socialnetworklogin.SocialNetworkLoginService;

import javax.inject.Provider;
import retrofit2.Retrofit;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SocialNetworkLoginServiceFactory implements Factory<SocialNetworkLoginService> {
    private final AuthServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

    public SocialNetworkLoginServiceFactory(AuthServiceModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static SocialNetworkLoginServiceFactory create(AuthServiceModule module, Provider<Retrofit> retrofitProvider) {
        return new SocialNetworkLoginServiceFactory(module, retrofitProvider);
    }

    /**
     * The result passes through Preconditions.checkNotNull, so a module that returns null causes a
     * failure here instead of a null service.
     */
    public static SocialNetworkLoginService provide(AuthServiceModule module, Retrofit retrofit) {
        return Preconditions.checkNotNull(module.socialNetworkLoginService(retrofit));
    }

    @Override
    public SocialNetworkLoginService get() {
        return provide(module, retrofitProvider.get());
    }
}
