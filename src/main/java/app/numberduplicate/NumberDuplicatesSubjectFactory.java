/*
 * Supplies for Dagger the Subject carrying an optional list of NumberDuplicateEntity, as built by
 * NumberDuplicateModule.numberDuplicatesSubject, and rejects a null result.
 */
package app.numberduplicate;

import option.Option;

import io.reactivex.subjects.Subject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

@SuppressWarnings("unchecked")
public final class NumberDuplicatesSubjectFactory implements Factory<Subject<Option<List<NumberDuplicateEntity>>>> {
  public static NumberDuplicatesSubjectFactory create() {
    return NumberDuplicatesSubjectFactory.InstanceHolder.getInstance();
  }

  public static Subject<Option<List<NumberDuplicateEntity>>> provideNumberDuplicates() {
    return Preconditions.checkNotNullFromProvides(NumberDuplicateModule.numberDuplicatesSubject());
  }

  @Override
  public Subject<Option<List<NumberDuplicateEntity>>> get() {
    return provideNumberDuplicates();
  }

  /**
   * Lazily created single factory instance: the JVM initializes this holder once, on the first
   * getInstance call, and the factory holds no state, so one instance serves every caller.
   */
  private static final class InstanceHolder {
    private static final NumberDuplicatesSubjectFactory INSTANCE = new NumberDuplicatesSubjectFactory();

    static NumberDuplicatesSubjectFactory getInstance() {
      return INSTANCE;
    }
  }
}
