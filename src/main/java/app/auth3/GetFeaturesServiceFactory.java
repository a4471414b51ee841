/*
 * Produces GetFeaturesService by passing a lazily resolved Retrofit to
 * ServiceFactory.provideGetFeaturesService and checking the result for null.
 */
package app.auth3;

import javax.inject.Provider;

import lv.bite.manabite.network.services.api.features.GetFeaturesService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GetFeaturesServiceFactory implements Factory<GetFeaturesService> {
  private final ServiceFactory serviceFactory;

  /**
   * Not resolved in the constructor; only get() asks it for a Retrofit.
   */
  private final Provider<Retrofit> retrofitProvider;

  public GetFeaturesServiceFactory(ServiceFactory serviceFactory, Provider<Retrofit> retrofitProvider) {
    this.serviceFactory = serviceFactory;
    this.retrofitProvider = retrofitProvider;
  }

  public static GetFeaturesServiceFactory create(ServiceFactory serviceFactory,
      Provider<Retrofit> retrofitProvider) {
    return new GetFeaturesServiceFactory(serviceFactory, retrofitProvider);
  }

  public static GetFeaturesService provideGetFeaturesService(ServiceFactory instance,
      Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideGetFeaturesService(retrofit));
  }

  @Override
  public GetFeaturesService get() {
    // Builds anew on each call, since this class keeps no service.
    return provideGetFeaturesService(serviceFactory, retrofitProvider.get());
  }
}
