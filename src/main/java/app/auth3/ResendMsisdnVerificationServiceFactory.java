/*
 * Produces ResendMsisdnVerificationService. get() resolves Retrofit and forwards it, with the
 * stored ServiceFactory, to the static provide method, which calls
 * provideResendMsisdnVerificationService and enforces a non-null result.
 */
package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.limitedapi.register.verification.msisdn.ResendMsisdnVerificationService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResendMsisdnVerificationServiceFactory implements Factory<ResendMsisdnVerificationService> {
  private final ServiceFactory serviceFactory;

  /**
   * Deferred; the constructor only stores it.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ResendMsisdnVerificationServiceFactory(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  public static ResendMsisdnVerificationServiceFactory create(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    return new ResendMsisdnVerificationServiceFactory(serviceFactory, retrofitProvider);
  }

  public static ResendMsisdnVerificationService provideResendMsisdnVerificationService(
      ServiceFactory instance, Retrofit retrofit) {
    // Throws NullPointerException on a null module result, so get() either returns a service or
    // throws.
    return Preconditions.checkNotNullFromProvides(instance.provideResendMsisdnVerificationService(retrofit));
  }

  @Override
  public ResendMsisdnVerificationService get() {
    // Nothing is kept between calls.
    return provideResendMsisdnVerificationService(serviceFactory, retrofitProvider.get());
  }
}
