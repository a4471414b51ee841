package app.gdpr4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dto.GdprAnswersDto;

import java.util.List;

import mapping.Mapper;

import pairs.ValuePair;

/**
 * Provides the mapper between a pair of a GdprState list and a
 * SendGdprAnswersRequest and the answers dto.
 */
public final class ConsentPairFactory implements Factory<Mapper<ValuePair<List<GdprState>, SendGdprAnswersRequest>, GdprAnswersDto>> {

  private final GdprComponent component;

  public ConsentPairFactory(GdprComponent component) {
    this.component = component;
  }

  @Override
  public Mapper<ValuePair<List<GdprState>, SendGdprAnswersRequest>, GdprAnswersDto> get() {
    // Reads from the component again on every call; nothing is cached in this factory.
    return provideConsentPair(component);
  }

  public static ConsentPairFactory create(GdprComponent component) {
    return new ConsentPairFactory(component);
  }

  /**
   * Static so that a caller holding a GdprComponent can get the mapper directly; the component's
   * result goes through Preconditions.checkNotNull before it is returned.
   */
  public static Mapper<ValuePair<List<GdprState>, SendGdprAnswersRequest>, GdprAnswersDto> provideConsentPair(GdprComponent instance) {
    return Preconditions.checkNotNull(instance.consentPair());
  }
}
