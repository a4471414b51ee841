/*
 * Supplies for Dagger the HashMap from String to a Subject of optional NumberDuplicateEntity that
 * NumberDuplicateModule.subjectsMap creates, rejecting a null result.
 */
package app.numberduplicate;

import option.Option;

import io.reactivex.subjects.Subject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public final class NumberDuplicateSubjectMapFactory implements Factory<HashMap<String, Subject<Option<NumberDuplicateEntity>>>> {
  public static NumberDuplicateSubjectMapFactory create() {
    return NumberDuplicateSubjectMapFactory.InstanceHolder.getInstance();
  }

  public static HashMap<String, Subject<Option<NumberDuplicateEntity>>> provideSubjectMap() {
    // A null from the module becomes a NullPointerException here; each call reaches the module
    // again, so whether one map is shared depends on how the binding is scoped.
    return Preconditions.checkNotNullFromProvides(NumberDuplicateModule.subjectsMap());
  }

  @Override
  public HashMap<String, Subject<Option<NumberDuplicateEntity>>> get() {
    return provideSubjectMap();
  }

  private static final class InstanceHolder {
    private static final NumberDuplicateSubjectMapFactory INSTANCE = new NumberDuplicateSubjectMapFactory();

    static NumberDuplicateSubjectMapFactory getInstance() {
      return INSTANCE;
    }
  }
}
