package app.gdpr4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import mapping.Mapper;

/**
 * This class is a factory for the mapper between a GdprState object and a
 * String.
 */
public final class ConsentFactory implements
    Factory<Mapper<GdprState, String>> {

  private final GdprComponent component;

  public ConsentFactory(GdprComponent component) {
    this.component = component;
  }

  @Override
  public Mapper<GdprState, String> get() {
    // Asks the component on every call, with no caching here.
    return provideConsent(component);
  }

  public static ConsentFactory create(GdprComponent component) {
    return new ConsentFactory(component);
  }

  /**
   * The mapper type matches the consent parameter that ConsentStoreFactory passes to consentStore.
   */
  public static Mapper<GdprState, String> provideConsent(GdprComponent instance) {
    return Preconditions.checkNotNull(instance.consent());
  }
}
