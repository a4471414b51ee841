/*
 * Supplies NumberDuplicateMapper through one shared factory whose get() builds a new mapper on
 * every call.
 */
package esim2;

import dagger.internal.Factory;

public final class PlainObjectFactory implements Factory<NumberDuplicateMapper> {
  public static PlainObjectFactory create() {
    return InstanceHolder.getInstance();
  }

  public static NumberDuplicateMapper newInstance() {
    return new NumberDuplicateMapper();
  }

  @Override
  public NumberDuplicateMapper get() {
    return newInstance();
  }

  // Lazily created shared factory instance.
  private static final class InstanceHolder {
    /**
     * Class initialization guarantees this assignment runs once, on first access to
     * InstanceHolder.
     */
    private static final PlainObjectFactory INSTANCE = new PlainObjectFactory();

    static PlainObjectFactory getInstance() {
      return INSTANCE;
    }
  }
}
