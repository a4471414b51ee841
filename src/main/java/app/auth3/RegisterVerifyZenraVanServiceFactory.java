/*
 * Hands out RegisterVerifyZenraVanService. get() pulls a Retrofit and passes it with the module to
 * provideRegisterVerifyZenraVanService, whose static body calls the module and rejects a null
 * return.
 */
package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.limitedapi.register.verification.zenravan.RegisterVerifyZenraVanService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies RegisterVerifyZenraVanService through ServiceFactory. The module is held directly and
 * only Retrofit is deferred through a provider.
 */
public final class RegisterVerifyZenraVanServiceFactory implements Factory<RegisterVerifyZenraVanService> {
  private final ServiceFactory serviceFactory;

  private final Provider<Retrofit> retrofitProvider;

  public RegisterVerifyZenraVanServiceFactory(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  public static RegisterVerifyZenraVanServiceFactory create(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    // Plain construction; the provider is not asked for anything yet.
    return new RegisterVerifyZenraVanServiceFactory(serviceFactory, retrofitProvider);
  }

  public static RegisterVerifyZenraVanService provideRegisterVerifyZenraVanService(
      ServiceFactory instance, Retrofit retrofit) {
    // A null from the module ends in NullPointerException instead of a null service.
    return Preconditions.checkNotNullFromProvides(instance.provideRegisterVerifyZenraVanService(retrofit));
  }

  @Override
  public RegisterVerifyZenraVanService get() {
    // Makes a fresh call into the module each time, since this class stores no result.
    return provideRegisterVerifyZenraVanService(serviceFactory, retrofitProvider.get());
  }
}
