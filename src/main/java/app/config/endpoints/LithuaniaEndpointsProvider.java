/*
 * Supplies LithuaniaEndpoints: one shared provider object, while each get() returns a fresh
 * endpoints object.
 */
package app.config.endpoints;

import dagger.internal.Factory;

public final class LithuaniaEndpointsProvider implements Factory<LithuaniaEndpoints> {
  @Override
  public LithuaniaEndpoints get() {
    return createEndpoints();
  }

  public static LithuaniaEndpointsProvider getInstance() {
    return InstanceHolder.getInstance();
  }

  public static LithuaniaEndpoints createEndpoints() {
    return new LithuaniaEndpoints();
  }

  /**
   * Loaded only on the first getInstance(), so the JVM creates INSTANCE exactly once and
   * thread-safely.
   */
  private static final class InstanceHolder {
    private static final LithuaniaEndpointsProvider INSTANCE = new LithuaniaEndpointsProvider();

    static LithuaniaEndpointsProvider getInstance() {
      return INSTANCE;
    }
  }
}
