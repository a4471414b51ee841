/*
 * Supplies ServiceBlockingMapper instances. The stateless factory itself is a lazily created
 * singleton held in InstanceHolder, while get() and newInstance() build a new mapper on each call.
 */
package app.blocking;

import dagger.internal.Factory;

public final class StateFactory implements Factory<ServiceBlockingMapper> {
  @Override
  public ServiceBlockingMapper get() {
    return newInstance();
  }

  public static StateFactory getInstance() {
    return InstanceHolder.getInstance();
  }

  public static ServiceBlockingMapper newInstance() {
    return new ServiceBlockingMapper();
  }

  private static final class InstanceHolder {
    private static final StateFactory INSTANCE = new StateFactory();

    static StateFactory getInstance() { return INSTANCE; }
  }
}
