/*
 * Supplies the single subject that carries an optional list of every GdprState, taken from the
 * held GdprComponent. get and the static provideAllConsents share one code path.
 */
package app.gdpr4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import optional.OptionalValue;

import io.reactivex.subjects.Subject;

/**
 * This class provides the holder of an optional list of GdprState objects.
 */
public final class AllConsentsFactory implements
    Factory<Subject<OptionalValue<List<GdprState>>>> {

  private final GdprComponent component;

  public AllConsentsFactory(GdprComponent component) {
    this.component = component;
  }

  @Override
  public Subject<OptionalValue<List<GdprState>>> get() {
    return provideAllConsents(component);
  }

  public static AllConsentsFactory create(GdprComponent component) {
    return new AllConsentsFactory(component);
  }

  public static Subject<OptionalValue<List<GdprState>>> provideAllConsents(
      GdprComponent instance) {
    // A null result from the component fails here with an exception rather than reaching the
    // caller.
    return Preconditions.checkNotNull(instance.allConsents());
  }
}
