/*
 * Dagger factory whose get() constructs a new Helper each time it is called; getInstance() returns
 * one factory object, created lazily the first time it is asked for.
 */
package pelderio;

import dagger.internal.Factory;

public final class HelperFactory implements Factory<Helper> {
  private static final class InstanceHolder {
    private static final HelperFactory INSTANCE = new HelperFactory();

    static HelperFactory instance() {
      return INSTANCE;
    }
  }

  public static HelperFactory getInstance() {
    return InstanceHolder.instance();
  }

  public static Helper provideHelper() {
    return new Helper();
  }

  @Override
  public Helper get() {
    return provideHelper();
  }
}
