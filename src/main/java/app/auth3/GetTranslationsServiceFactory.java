/*
 * Supplies a Retrofit-backed GetTranslationsService. get() fetches Retrofit and hands it to the
 * static provide method together with the stored module.
 */
package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.limitedapi.translations.gettranslations.GetTranslationsService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GetTranslationsServiceFactory implements Factory<GetTranslationsService> {
  private final ServiceFactory serviceFactory;

  private final Provider<Retrofit> retrofitProvider;

  public GetTranslationsServiceFactory(ServiceFactory serviceFactory, Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  public static GetTranslationsServiceFactory create(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    return new GetTranslationsServiceFactory(serviceFactory, retrofitProvider);
  }

  public static GetTranslationsService provideGetTranslationsService(ServiceFactory instance,
      Retrofit retrofit) {
    // The delegate is the module's provideTranslationsService, not a method named like this one,
    // and a null from it throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTranslationsService(retrofit));
  }

  @Override
  public GetTranslationsService get() {
    // Resolves Retrofit and calls the module again on every call.
    return provideGetTranslationsService(serviceFactory, retrofitProvider.get());
  }
}
