/*
 * Supplies EmailRegisterService from ServiceFactory.provideEmailRegisterService, feeding it a
 * Retrofit drawn from a provider at get() time and refusing a null result.
 */
package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.limitedapi.register.email.EmailRegisterService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmailRegisterServiceFactory implements Factory<EmailRegisterService> {
  /**
   * The module instance whose provideEmailRegisterService builds the service; it is held directly,
   * not through a provider.
   */
  private final ServiceFactory serviceFactory;

  private final Provider<Retrofit> retrofitProvider;

  public EmailRegisterServiceFactory(ServiceFactory serviceFactory, Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  public static EmailRegisterServiceFactory create(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    return new EmailRegisterServiceFactory(serviceFactory, retrofitProvider);
  }

  public static EmailRegisterService provideEmailRegisterService(ServiceFactory instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideEmailRegisterService(retrofit));
  }

  @Override
  public EmailRegisterService get() {
    // Retrofit is fetched before the module is called, so a failure in that provider surfaces
    // first.
    return provideEmailRegisterService(serviceFactory, retrofitProvider.get());
  }
}
