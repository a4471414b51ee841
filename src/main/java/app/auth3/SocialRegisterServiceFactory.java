/*
 * Supplies SocialRegisterService by passing a Retrofit, fetched when get() is called, to
 * ServiceFactory.provideSocialRegisterService and rejecting a null result.
 */
package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.limitedapi.register.social.SocialRegisterService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SocialRegisterServiceFactory implements Factory<SocialRegisterService> {
  private final ServiceFactory serviceFactory;

  /**
   * Not touched until get(), so building the factory needs no Retrofit.
   */
  private final Provider<Retrofit> retrofitProvider;

  public SocialRegisterServiceFactory(ServiceFactory serviceFactory, Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  public static SocialRegisterServiceFactory create(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    return new SocialRegisterServiceFactory(serviceFactory, retrofitProvider);
  }

  public static SocialRegisterService provideSocialRegisterService(ServiceFactory instance,
      Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException on null.
    return Preconditions.checkNotNullFromProvides(instance.provideSocialRegisterService(retrofit));
  }

  @Override
  public SocialRegisterService get() {
    // Builds through the module on every call.
    return provideSocialRegisterService(serviceFactory, retrofitProvider.get());
  }
}
