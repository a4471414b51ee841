/*
 * Supplies RegisterVerifyPreauthorizedBanklinkService from ServiceFactory. Construction only
 * stores the module and a Retrofit provider. get() resolves Retrofit, calls the module's matching
 * method and passes the result through a null check before returning it.
 */
package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.RegisterVerifyPreauthorizedBanklinkService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegisterVerifyPreauthorizedBanklinkServiceFactory implements Factory<RegisterVerifyPreauthorizedBanklinkService> {
  private final ServiceFactory serviceFactory;

  /**
   * Resolved on demand, once per get() call.
   */
  private final Provider<Retrofit> retrofitProvider;

  public RegisterVerifyPreauthorizedBanklinkServiceFactory(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  public static RegisterVerifyPreauthorizedBanklinkServiceFactory create(
      ServiceFactory serviceFactory, Provider<Retrofit> retrofitProvider) {
    return new RegisterVerifyPreauthorizedBanklinkServiceFactory(serviceFactory, retrofitProvider);
  }

  public static RegisterVerifyPreauthorizedBanklinkService provideRegisterVerifyPreauthorizedBanklinkService(
      ServiceFactory instance, Retrofit retrofit) {
    // Throws NullPointerException if the module method returns null; otherwise the module's object
    // is returned unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideRegisterVerifyPreauthorizedBanklinkService(retrofit));
  }

  @Override
  public RegisterVerifyPreauthorizedBanklinkService get() {
    // Retrofit is resolved before the module is called.
    return provideRegisterVerifyPreauthorizedBanklinkService(serviceFactory, retrofitProvider.get());
  }
}
