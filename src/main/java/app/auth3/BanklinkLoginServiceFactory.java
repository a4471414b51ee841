/*
 * Supplies a BanklinkLoginService by handing a Retrofit instance to
 * ServiceFactory.provideBanklinkLoginService. The module is stored as is, and Retrofit is fetched
 * through a provider only when get() runs.
 */
package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.limitedapi.banklink.login.BanklinkLoginService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BanklinkLoginServiceFactory implements Factory<BanklinkLoginService> {
  private final ServiceFactory serviceFactory;

  /**
   * Held as a provider so that Retrofit is resolved on each get() call rather than when this
   * factory is built.
   */
  private final Provider<Retrofit> retrofitProvider;

  public BanklinkLoginServiceFactory(ServiceFactory serviceFactory, Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  public static BanklinkLoginServiceFactory create(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    return new BanklinkLoginServiceFactory(serviceFactory, retrofitProvider);
  }

  public static BanklinkLoginService provideBanklinkLoginService(ServiceFactory instance,
      Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // caller gets either a service or an exception.
    return Preconditions.checkNotNullFromProvides(instance.provideBanklinkLoginService(retrofit));
  }

  @Override
  public BanklinkLoginService get() {
    return provideBanklinkLoginService(serviceFactory, retrofitProvider.get());
  }
}
