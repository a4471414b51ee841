/*
 * Provides CheckESignatureRegisterVerificationStateService by delegating to ServiceFactory with a
 * Retrofit obtained lazily. The static provide method can also be called directly with a ready
 * Retrofit, which bypasses the provider, and both paths share the same null check.
 */
package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.limitedapi.register.verification.esignature.CheckESignatureRegisterVerificationStateService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckESignatureRegisterVerificationStateServiceFactory implements Factory<CheckESignatureRegisterVerificationStateService> {
  private final ServiceFactory serviceFactory;

  /**
   * Deferred so that building this factory does not require a Retrofit instance to exist yet.
   */
  private final Provider<Retrofit> retrofitProvider;

  public CheckESignatureRegisterVerificationStateServiceFactory(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  public static CheckESignatureRegisterVerificationStateServiceFactory create(
      ServiceFactory serviceFactory, Provider<Retrofit> retrofitProvider) {
    return new CheckESignatureRegisterVerificationStateServiceFactory(serviceFactory, retrofitProvider);
  }

  public static CheckESignatureRegisterVerificationStateService provideCheckESignatureRegisterVerificationStateService(
      ServiceFactory instance, Retrofit retrofit) {
    // A null from the module becomes a NullPointerException here instead of being passed on.
    return Preconditions.checkNotNullFromProvides(instance.provideCheckESignatureRegisterVerificationStateService(retrofit));
  }

  @Override
  public CheckESignatureRegisterVerificationStateService get() {
    return provideCheckESignatureRegisterVerificationStateService(serviceFactory, retrofitProvider.get());
  }
}
