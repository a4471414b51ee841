/*
 * Dagger factory for a Mapper from PeldeRio to String: get() and provideErrorMap() both ask
 * PeldeRioModule for the mapper and throw if it returns null, while getInstance() hands out one
 * shared factory created lazily on first use.
 */
package pelderio;

import mapping.Mapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ErrorMapFactory implements Factory<Mapper<PeldeRio, String>> {
  private static final class InstanceHolder {
    private static final ErrorMapFactory INSTANCE = new ErrorMapFactory();

    static ErrorMapFactory instance() {
      return INSTANCE;
    }
  }

  public static ErrorMapFactory getInstance() {
    return InstanceHolder.instance();
  }

  public static Mapper<PeldeRio, String> provideErrorMap() {
    return Preconditions.checkNotNullFromProvides(PeldeRioModule.provideErrorMap());
  }

  @Override
  public Mapper<PeldeRio, String> get() {
    return provideErrorMap();
  }
}
