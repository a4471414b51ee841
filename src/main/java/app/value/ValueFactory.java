/*
 * Dagger factory for HasPartialAccountPredicate with no dependencies, where every get builds a new
 * predicate.
 */
package app.value;

import dagger.internal.Factory;

public final class ValueFactory implements Factory<HasPartialAccountPredicate> {
  @Override
  public HasPartialAccountPredicate get() {
    return provideInstance();
  }

  public static HasPartialAccountPredicate provideInstance() {
    return new HasPartialAccountPredicate();
  }

  public static ValueFactory create() {
    return Holder.getInstance();
  }

  /**
   * Lazy holder: the one shared ValueFactory is created when create first touches this class.
   */
  private static final class Holder {
    private static final ValueFactory instance = new ValueFactory();

    static ValueFactory getInstance() {
      return instance;
    }
  }
}
