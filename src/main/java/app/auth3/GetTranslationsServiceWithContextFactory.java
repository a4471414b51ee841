/*
 * Builds GetTranslationsService from a Gson and an Android Context instead of from Retrofit,
 * through ServiceFactory.provideLocalTranslationsService. It yields the same interface type as
 * GetTranslationsServiceFactory, but by another module method and from other inputs.
 */
package app.auth3;

import android.content.Context;

import javax.inject.Provider;

import com.google.gson.Gson;

import lv.bite.manabite.network.services.limitedapi.translations.gettranslations.GetTranslationsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GetTranslationsServiceWithContextFactory implements Factory<GetTranslationsService> {
  private final ServiceFactory serviceFactory;

  /**
   * Both Gson and Context are held as providers and resolved only inside get(), Gson first.
   */
  private final Provider<Gson> gson;

  private final Provider<Context> context;

  public GetTranslationsServiceWithContextFactory(ServiceFactory serviceFactory,
      Provider<Gson> gson, Provider<Context> context) {
    this.serviceFactory = serviceFactory;
    this.gson = gson;
    this.context = context;
  }

  public static GetTranslationsServiceWithContextFactory create(ServiceFactory serviceFactory,
      Provider<Gson> gson, Provider<Context> context) {
    return new GetTranslationsServiceWithContextFactory(serviceFactory, gson, context);
  }

  public static GetTranslationsService provideGetTranslationsService(ServiceFactory instance,
      Gson gson, Context context) {
    // Throws NullPointerException if provideLocalTranslationsService returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalTranslationsService(gson, context));
  }

  @Override
  public GetTranslationsService get() {
    // Each call resolves both providers again and asks the module for a new result.
    return provideGetTranslationsService(serviceFactory, gson.get(), context.get());
  }
}
