/*
 * get() obtains a Retrofit and forwards it with the stored module to provideGetBrireDorService.
 * The static form of that method applies the non-null check that both paths rely on.
 */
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

  private final Provider<Retrofit> retrofitProvider;

  public GetBrireDorServiceFactory(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  public static GetBrireDorServiceFactory create(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    return new GetBrireDorServiceFactory(serviceFactory, retrofitProvider);
  }

  /**
   * Callable without a factory instance when the module and a Retrofit are already at hand.
   */
  public static GetBrireDorService provideGetBrireDorService(
      ServiceFactory instance, Retrofit retrofit) {
    // A null from the module fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGetBrireDorService(retrofit));
  }

  @Override
  public GetBrireDorService get() {
    // Each call repeats the module call, and no instance is kept here.
    return provideGetBrireDorService(serviceFactory, retrofitProvider.get());
  }
}
