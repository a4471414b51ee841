/*
 * Dagger factory that returns the module's mapper from GetAdditionalServicesResponse to
 * AdditionalService. It needs only the module, so get() delegates straight to provideStore.
 */
package additionalservices;

import mapping.Mapper;

import app.insurance.GetAdditionalServicesResponse;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdditionalServiceStoreFactory implements Factory<Mapper<GetAdditionalServicesResponse, AdditionalService>> {
  private final AdditionalServiceModule module;

  public AdditionalServiceStoreFactory(AdditionalServiceModule module) {
    this.module = module;
  }

  @Override
  public Mapper<GetAdditionalServicesResponse, AdditionalService> get() {
    // Asks the module on every call; this factory keeps no instance of its own.
    return provideStore(module);
  }

  public static AdditionalServiceStoreFactory create(AdditionalServiceModule module) {
    return new AdditionalServiceStoreFactory(module);
  }

  public static Mapper<GetAdditionalServicesResponse, AdditionalService> provideStore(
      AdditionalServiceModule instance) {
    // If the module returns null, checkNotNullFromProvides throws.
    return Preconditions.checkNotNullFromProvides(instance.provideAdditionalServiceMapper());
  }
}
