package app.numberduplicate;

import option.Option;

import reactive.Subject;

import zi.d_2;
import zi.g_2;

import java.util.List;

@SuppressWarnings("unchecked")
public final class NumberDuplicatesSubjectFactory implements d_2<Subject<Option<List<NumberDuplicateEntity>>>> {
  public static NumberDuplicatesSubjectFactory create() {
    return NumberDuplicatesSubjectFactory.InstanceHolder.getInstance();
  }

  public static Subject<Option<List<NumberDuplicateEntity>>> provideNumberDuplicates() {
    return g_2.e(Navigator.provideNumberDuplicatesSubject());
  }

  @Override
  public Subject<Option<List<NumberDuplicateEntity>>> get() {
    return provideNumberDuplicates();
  }

  private static final class InstanceHolder {
    private static final NumberDuplicatesSubjectFactory INSTANCE = new NumberDuplicatesSubjectFactory();

    static NumberDuplicatesSubjectFactory getInstance() {
      return INSTANCE;
    }
  }
}
