/*
 * Supplies ResendEmailVerificationService by handing a Retrofit, resolved at get() time, to
 * ServiceFactory.provideResendEmailVerificationService and checking the returned service for null.
 */
package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.limitedapi.register.resend.ResendEmailVerificationService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResendEmailVerificationServiceFactory implements Factory<ResendEmailVerificationService> {
  /**
   * The module that actually builds the service; unlike Retrofit, it is held directly rather than
   * through a provider.
   */
  private final ServiceFactory serviceFactory;

  private final Provider<Retrofit> retrofitProvider;

  public ResendEmailVerificationServiceFactory(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  public static ResendEmailVerificationServiceFactory create(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    return new ResendEmailVerificationServiceFactory(serviceFactory, retrofitProvider);
  }

  public static ResendEmailVerificationService provideResendEmailVerificationService(
      ServiceFactory instance, Retrofit retrofit) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideResendEmailVerificationService(retrofit));
  }

  @Override
  public ResendEmailVerificationService get() {
    // Resolves Retrofit on every call and never caches the service.
    return provideResendEmailVerificationService(serviceFactory, retrofitProvider.get());
  }
}
