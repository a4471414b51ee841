/*
 * Dagger factory for a HashMap from String keys to Subjects of Option<PeldeRio>. Every get() goes
 * through provideHashMap(), which takes the map from PeldeRioModule and throws if it is null; the
 * factory itself is a single instance, created the first time getInstance() is called.
 */
package pelderio;

import java.util.HashMap;

import option.Option;

import io.reactivex.subjects.Subject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HashMapFactory implements Factory<HashMap<String, Subject<Option<PeldeRio>>>> {
  private static final class InstanceHolder {
    private static final HashMapFactory INSTANCE = new HashMapFactory();

    static HashMapFactory instance() {
      return INSTANCE;
    }
  }

  public static HashMapFactory getInstance() {
    return InstanceHolder.instance();
  }

  public static HashMap<String, Subject<Option<PeldeRio>>> provideHashMap() {
    return Preconditions.checkNotNullFromProvides(PeldeRioModule.provideHashMap());
  }

  @Override
  public HashMap<String, Subject<Option<PeldeRio>>> get() {
    return provideHashMap();
  }
}
