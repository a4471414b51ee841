/*
 * Supplies InitBanklinkService. get() resolves Retrofit through its provider and passes it, with
 * the stored ServiceFactory, to provideInitBanklinkService, whose result must not be null.
 */
package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.limitedapi.banklink.init.InitBanklinkService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InitBanklinkServiceFactory implements Factory<InitBanklinkService> {
  private final ServiceFactory serviceFactory;

  /**
   * Lets the factory be built before any Retrofit exists.
   */
  private final Provider<Retrofit> retrofitProvider;

  public InitBanklinkServiceFactory(ServiceFactory serviceFactory, Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  public static InitBanklinkServiceFactory create(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    return new InitBanklinkServiceFactory(serviceFactory, retrofitProvider);
  }

  public static InitBanklinkService provideInitBanklinkService(ServiceFactory instance,
      Retrofit retrofit) {
    // Static so it can serve callers that already hold the module and a Retrofit; a null result
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideInitBanklinkService(retrofit));
  }

  @Override
  public InitBanklinkService get() {
    return provideInitBanklinkService(serviceFactory, retrofitProvider.get());
  }
}
