/*
 * Supplies RegisterVerifyPreauthorizedSmartIdService. The stored ServiceFactory builds it from a
 * Retrofit that a provider yields when get() is called, and the result is null-checked before it
 * is returned.
 */
package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.limitedapi.register.verification.smartid.RegisterVerifyPreauthorizedSmartIdService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegisterVerifyPreauthorizedSmartIdServiceFactory implements Factory<RegisterVerifyPreauthorizedSmartIdService> {
  private final ServiceFactory serviceFactory;

  private final Provider<Retrofit> retrofitProvider;

  public RegisterVerifyPreauthorizedSmartIdServiceFactory(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  public static RegisterVerifyPreauthorizedSmartIdServiceFactory create(
      ServiceFactory serviceFactory, Provider<Retrofit> retrofitProvider) {
    // Static creation that mirrors the constructor; nothing is resolved.
    return new RegisterVerifyPreauthorizedSmartIdServiceFactory(serviceFactory, retrofitProvider);
  }

  public static RegisterVerifyPreauthorizedSmartIdService provideRegisterVerifyPreauthorizedSmartIdService(
      ServiceFactory instance, Retrofit retrofit) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRegisterVerifyPreauthorizedSmartIdService(retrofit));
  }

  @Override
  public RegisterVerifyPreauthorizedSmartIdService get() {
    // Repeated calls rerun the module method, so whether instances are reused is not decided in
    // this class.
    return provideRegisterVerifyPreauthorizedSmartIdService(serviceFactory, retrofitProvider.get());
  }
}
