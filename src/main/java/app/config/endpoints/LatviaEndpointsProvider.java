/*
 * Supplies LatviaEndpoints: one shared provider object, but each get() builds a new endpoints
 * object.
 */
package app.config.endpoints;

import dagger.internal.Factory;

public final class LatviaEndpointsProvider implements Factory<LatviaEndpoints> {
  @Override
  public LatviaEndpoints get() {
    return createEndpoints();
  }

  public static LatviaEndpointsProvider getInstance() {
    return InstanceHolder.getInstance();
  }

  public static LatviaEndpoints createEndpoints() {
    return new LatviaEndpoints();
  }

  /**
   * The holder class loads on the first getInstance(), so class initialization creates INSTANCE
   * once, lazily and thread-safely.
   */
  private static final class InstanceHolder {
    private static final LatviaEndpointsProvider INSTANCE = new LatviaEndpointsProvider();

    static LatviaEndpointsProvider getInstance() {
      return INSTANCE;
    }
  }
}
