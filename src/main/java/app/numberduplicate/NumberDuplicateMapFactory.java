/*
 * Supplies for Dagger the Mapper from NumberDuplicateEntity to its String key, as built by
 * NumberDuplicateModule.keySelector; one stateless factory instance is shared by all callers.
 */
package app.numberduplicate;

import mapping.Mapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class NumberDuplicateMapFactory implements Factory<Mapper<NumberDuplicateEntity, String>> {
  public static NumberDuplicateMapFactory create() {
    return NumberDuplicateMapFactory.InstanceHolder.getInstance();
  }

  public static Mapper<NumberDuplicateEntity, String> provideMap() {
    return Preconditions.checkNotNullFromProvides(NumberDuplicateModule.keySelector());
  }

  @Override
  public Mapper<NumberDuplicateEntity, String> get() {
    return provideMap();
  }

  /**
   * The holder class is initialized only on the first getInstance call, and the JVM initializes it
   * once, so every caller gets the same INSTANCE.
   */
  private static final class InstanceHolder {
    private static final NumberDuplicateMapFactory INSTANCE = new NumberDuplicateMapFactory();

    static NumberDuplicateMapFactory getInstance() {
      return INSTANCE;
    }
  }
}
