/*
 * Dagger factory for a Subject of Option<List<PeldeRio>>; get() delegates to
 * providePeldeRioList(), which takes the Subject from PeldeRioModule and throws if it is null.
 * getInstance() returns one factory object, created lazily on first call.
 */
package pelderio;

import java.util.List;

import option.Option;

import io.reactivex.subjects.Subject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PeldeRioListFactory implements Factory<Subject<Option<List<PeldeRio>>>> {
  private static final class InstanceHolder {
    private static final PeldeRioListFactory INSTANCE = new PeldeRioListFactory();

    static PeldeRioListFactory instance() {
      return INSTANCE;
    }
  }

  public static PeldeRioListFactory getInstance() {
    return InstanceHolder.instance();
  }

  public static Subject<Option<List<PeldeRio>>> providePeldeRioList() {
    return Preconditions.checkNotNullFromProvides(PeldeRioModule.providePeldeRioList());
  }

  @Override
  public Subject<Option<List<PeldeRio>>> get() {
    return providePeldeRioList();
  }
}
