/*
 * Supplies VerifyEmailService. get() takes Retrofit from a provider, and the static provide method
 * calls ServiceFactory.provideVerifyEmailService and checks the result for null.
 */
package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.limitedapi.register.verifyemail.VerifyEmailService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VerifyEmailServiceFactory implements Factory<VerifyEmailService> {
  private final ServiceFactory serviceFactory;

  /**
   * Only get() reads it; the constructor just stores it.
   */
  private final Provider<Retrofit> retrofitProvider;

  public VerifyEmailServiceFactory(ServiceFactory serviceFactory, Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  public static VerifyEmailServiceFactory create(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    return new VerifyEmailServiceFactory(serviceFactory, retrofitProvider);
  }

  public static VerifyEmailService provideVerifyEmailService(ServiceFactory instance,
      Retrofit retrofit) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideVerifyEmailService(retrofit));
  }

  @Override
  public VerifyEmailService get() {
    // Each call goes back to the module.
    return provideVerifyEmailService(serviceFactory, retrofitProvider.get());
  }
}
