/*
 * Dagger factory for the e-signature login service: get takes a Retrofit from its provider on
 * every call and hands it with the module to provide. provide asks the module to build the service
 * from that Retrofit.
 */
package app.network.di;

import lv.bite.manabite.network.services.auth.esignaturelogin.ESignatureLoginService;

import javax.inject.Provider;
import retrofit2.Retrofit;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ESignatureLoginServiceFactory implements Factory<ESignatureLoginService> {
    private final AuthServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ESignatureLoginServiceFactory(AuthServiceModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static ESignatureLoginServiceFactory create(AuthServiceModule module, Provider<Retrofit> retrofitProvider) {
        return new ESignatureLoginServiceFactory(module, retrofitProvider);
    }

    /**
     * The module result goes through Preconditions.checkNotNull, so a null from
     * eSignatureLoginService fails here rather than reaching the caller.
     */
    public static ESignatureLoginService provide(AuthServiceModule module, Retrofit retrofit) {
        return Preconditions.checkNotNull(module.eSignatureLoginService(retrofit));
    }

    @Override
    public ESignatureLoginService get() {
        return provide(module, retrofitProvider.get());
    }
}
