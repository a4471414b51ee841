/*
 * Creates PostResetPasswordService objects by delegating to
 * ServiceFactory.providePostResetPasswordService, with a Retrofit drawn from a provider each time
 * get() runs.
 */
package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.limitedapi.resetpassword.PostResetPasswordService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PostResetPasswordServiceFactory implements Factory<PostResetPasswordService> {
  private final ServiceFactory serviceFactory;

  private final Provider<Retrofit> retrofitProvider;

  public PostResetPasswordServiceFactory(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Same as calling the constructor; neither dependency is used until get().
   */
  public static PostResetPasswordServiceFactory create(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    return new PostResetPasswordServiceFactory(serviceFactory, retrofitProvider);
  }

  public static PostResetPasswordService providePostResetPasswordService(ServiceFactory instance,
      Retrofit retrofit) {
    // The module's return value is checked, and a null becomes a NullPointerException rather than
    // a null service.
    return Preconditions.checkNotNullFromProvides(instance.providePostResetPasswordService(retrofit));
  }

  @Override
  public PostResetPasswordService get() {
    // No caching here, so every call reaches the module again.
    return providePostResetPasswordService(serviceFactory, retrofitProvider.get());
  }
}
