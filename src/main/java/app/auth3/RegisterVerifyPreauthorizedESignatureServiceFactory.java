/*
 * Produces RegisterVerifyPreauthorizedESignatureService by calling ServiceFactory with a Retrofit.
 * The instance path through get() and the static path through
 * provideRegisterVerifyPreauthorizedESignatureService differ only in who supplies Retrofit: the
 * stored provider or the caller.
 */
package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.limitedapi.register.verification.esignature.RegisterVerifyPreauthorizedESignatureService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegisterVerifyPreauthorizedESignatureServiceFactory implements Factory<RegisterVerifyPreauthorizedESignatureService> {
  private final ServiceFactory serviceFactory;

  /**
   * Only read inside get(); the constructor does not call it.
   */
  private final Provider<Retrofit> retrofitProvider;

  public RegisterVerifyPreauthorizedESignatureServiceFactory(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  public static RegisterVerifyPreauthorizedESignatureServiceFactory create(
      ServiceFactory serviceFactory, Provider<Retrofit> retrofitProvider) {
    return new RegisterVerifyPreauthorizedESignatureServiceFactory(serviceFactory, retrofitProvider);
  }

  public static RegisterVerifyPreauthorizedESignatureService provideRegisterVerifyPreauthorizedESignatureService(
      ServiceFactory instance, Retrofit retrofit) {
    // A null result from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideRegisterVerifyPreauthorizedESignatureService(retrofit));
  }

  @Override
  public RegisterVerifyPreauthorizedESignatureService get() {
    // Each call asks both the provider and the module again, so this class holds no service.
    return provideRegisterVerifyPreauthorizedESignatureService(serviceFactory, retrofitProvider.get());
  }
}
