package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.limitedapi.resetpassword.PostResetPasswordService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies PostResetPasswordService from ServiceFactory. Retrofit stays unresolved until get()
 * runs.
 */
public final class PostResetPasswordServiceFactory implements Factory<PostResetPasswordService> {
  private final ServiceFactory serviceFactory;

  private final Provider<Retrofit> provider;

  public PostResetPasswordServiceFactory(ServiceFactory serviceFactory,
      Provider<Retrofit> provider) {
    this.serviceFactory = serviceFactory;
    this.provider = provider;
  }

  public static PostResetPasswordServiceFactory create(ServiceFactory serviceFactory,
      Provider<Retrofit> provider) {
    return new PostResetPasswordServiceFactory(serviceFactory, provider);
  }

  public static PostResetPasswordService providePostResetPasswordService(ServiceFactory instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.providePostResetPasswordService(retrofit));
  }

  @Override
  public PostResetPasswordService get() {
    // Retrofit is fetched and the module asked again on every call; no service is cached.
    return providePostResetPasswordService(serviceFactory, provider.get());
  }
}
