/*
 * Produces VerifyCodeService from ServiceFactory.provideVerifyCodeService, using a Retrofit that
 * its provider yields at get() time and rejecting null.
 */
package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.limitedapi.register.verification.msisdn.VerifyCodeService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VerifyCodeServiceFactory implements Factory<VerifyCodeService> {
  private final ServiceFactory serviceFactory;

  /**
   * Resolved lazily, once per get().
   */
  private final Provider<Retrofit> retrofitProvider;

  public VerifyCodeServiceFactory(ServiceFactory serviceFactory, Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  public static VerifyCodeServiceFactory create(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    return new VerifyCodeServiceFactory(serviceFactory, retrofitProvider);
  }

  public static VerifyCodeService provideVerifyCodeService(ServiceFactory instance,
      Retrofit retrofit) {
    // A null from the module surfaces as NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideVerifyCodeService(retrofit));
  }

  @Override
  public VerifyCodeService get() {
    // No service is cached in this class.
    return provideVerifyCodeService(serviceFactory, retrofitProvider.get());
  }
}
