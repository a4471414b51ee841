package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.api.briredor.GetBrireDorService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies GetBrireDorService from ServiceFactory. The module is held directly and
 * only Retrofit is deferred.
 */
public final class GetBrireDorServiceFactory implements Factory<GetBrireDorService> {
  private final ServiceFactory serviceFactory;

  private final Provider<Retrofit> provider;

  public GetBrireDorServiceFactory(ServiceFactory serviceFactory,
      Provider<Retrofit> provider) {
    this.serviceFactory = serviceFactory;
    this.provider = provider;
  }

  public static GetBrireDorServiceFactory create(ServiceFactory serviceFactory,
      Provider<Retrofit> provider) {
    return new GetBrireDorServiceFactory(serviceFactory, provider);
  }

  public static GetBrireDorService provideGetBrireDorService(
      ServiceFactory instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideGetBrireDorService(retrofit));
  }

  @Override
  public GetBrireDorService get() {
    // Each call fetches Retrofit and asks the module again. This factory keeps no service between
    // calls.
    return provideGetBrireDorService(serviceFactory, provider.get());
  }
}
