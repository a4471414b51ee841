/*
 * Builds a CheckESignatureLoginStateService on demand. get() pulls a Retrofit from its provider
 * and passes it, with the stored ServiceFactory, to the static provide method, which calls the
 * module and rejects a null result.
 */
package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.limitedapi.esignature.checkstate.CheckESignatureLoginStateService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckESignatureLoginStateServiceFactory implements Factory<CheckESignatureLoginStateService> {
  private final ServiceFactory serviceFactory;

  private final Provider<Retrofit> retrofitProvider;

  public CheckESignatureLoginStateServiceFactory(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  public static CheckESignatureLoginStateServiceFactory create(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    // Static creation path that takes the same two dependencies as the constructor; nothing is
    // resolved here.
    return new CheckESignatureLoginStateServiceFactory(serviceFactory, retrofitProvider);
  }

  public static CheckESignatureLoginStateService provideCheckESignatureLoginStateService(
      ServiceFactory instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideCheckESignatureLoginStateService(retrofit));
  }

  @Override
  public CheckESignatureLoginStateService get() {
    // Nothing is cached in this class, so each call asks the provider for a Retrofit and the
    // module for a service again.
    return provideCheckESignatureLoginStateService(serviceFactory, retrofitProvider.get());
  }
}
