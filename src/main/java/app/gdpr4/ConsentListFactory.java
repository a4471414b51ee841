package app.gdpr4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dto.GdprConsentsDto;

import java.util.List;

import mapping.Mapper;

/**
 * This class is a factory for the mapper between the consents dto and a list
 * of GdprState objects.
 */
public final class ConsentListFactory implements
    Factory<Mapper<GdprConsentsDto, List<GdprState>>> {

  private final GdprComponent component;

  public ConsentListFactory(GdprComponent component) {
    this.component = component;
  }

  @Override
  public Mapper<GdprConsentsDto, List<GdprState>> get() {
    // Asks the component on every call, with no caching here.
    return provideConsentList(component);
  }

  public static ConsentListFactory create(GdprComponent component) {
    return new ConsentListFactory(component);
  }

  /**
   * The mapper type matches the consentList argument that GdprRepositoryFactory passes to
   * gdprRepository.
   */
  public static Mapper<GdprConsentsDto, List<GdprState>> provideConsentList(GdprComponent instance) {
    return Preconditions.checkNotNull(instance.consentList());
  }
}
