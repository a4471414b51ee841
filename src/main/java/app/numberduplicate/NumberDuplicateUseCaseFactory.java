/*
 * Supplies a NumberDuplicateEntityMapper for Dagger by calling its constructor directly instead of
 * going through the module.
 */
package app.numberduplicate;

import dagger.internal.Factory;

@SuppressWarnings("unchecked")
public final class NumberDuplicateUseCaseFactory implements Factory<NumberDuplicateEntityMapper> {
  public static NumberDuplicateUseCaseFactory create() {
    return NumberDuplicateUseCaseFactory.InstanceHolder.getInstance();
  }

  public static NumberDuplicateEntityMapper newUseCase() {
    // A fresh mapper on every get(); no null check is needed because a constructor never returns
    // null.
    return new NumberDuplicateEntityMapper();
  }

  @Override
  public NumberDuplicateEntityMapper get() {
    return newUseCase();
  }

  private static final class InstanceHolder {
    private static final NumberDuplicateUseCaseFactory INSTANCE = new NumberDuplicateUseCaseFactory();

    static NumberDuplicateUseCaseFactory getInstance() {
      return INSTANCE;
    }
  }
}
