/*
 * Hands out the String-keyed map of optional-GdprState subjects by asking the held GdprComponent
 * for it. get delegates to the static provideAccountMap, so code that already has a component can
 * skip creating a factory.
 */
package app.gdpr4;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.HashMap;

import optional.OptionalValue;

import io.reactivex.subjects.Subject;

/**
 * This class provides a HashMap that maps String keys to holders of an
 * optional GdprState.
 */
public final class AccountMapFactory implements Factory<HashMap<String, Subject<OptionalValue<GdprState>>>> {

  private final GdprComponent component;

  public AccountMapFactory(GdprComponent component) {
    this.component = component;
  }

  @Override
  public HashMap<String, Subject<OptionalValue<GdprState>>> get() {
    return provideAccountMap(component);
  }

  public static AccountMapFactory create(GdprComponent component) {
    return new AccountMapFactory(component);
  }

  public static HashMap<String, Subject<OptionalValue<GdprState>>> provideAccountMap(
      GdprComponent instance) {
    // Preconditions.checkNotNull throws if the component returns null, so get never returns a null
    // map.
    return Preconditions.checkNotNull(instance.accountMap());
  }
}
