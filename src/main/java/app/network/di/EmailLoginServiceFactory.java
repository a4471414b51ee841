/*
 * Dagger factory for the email login service that resolves the Retrofit provider on each get call
 * and delegates to provide with the stored module. provide builds the service through the module's
 * emailLoginService method.
 */
package app.network.di;

import lv.bite.manabite.network.services.auth.emaillogin.EmailLoginService;

import javax.inject.Provider;
import retrofit2.Retrofit;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmailLoginServiceFactory implements Factory<EmailLoginService> {
    private final AuthServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

    public EmailLoginServiceFactory(AuthServiceModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static EmailLoginServiceFactory create(AuthServiceModule module, Provider<Retrofit> retrofitProvider) {
        return new EmailLoginServiceFactory(module, retrofitProvider);
    }

    /**
     * Preconditions.checkNotNull makes a null from the module fail at this point instead of being
     * returned.
     */
    public static EmailLoginService provide(AuthServiceModule module, Retrofit retrofit) {
        return Preconditions.checkNotNull(module.emailLoginService(retrofit));
    }

    @Override
    public EmailLoginService get() {
        return provide(module, retrofitProvider.get());
    }
}
