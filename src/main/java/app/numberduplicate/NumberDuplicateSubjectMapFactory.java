package app.numberduplicate;

import option.Option;

import reactive.Subject;

import zi.d_2;
import zi.g_2;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public final class NumberDuplicateSubjectMapFactory implements d_2<HashMap<String, Subject<Option<NumberDuplicateEntity>>>> {
  public static NumberDuplicateSubjectMapFactory create() {
    return NumberDuplicateSubjectMapFactory.InstanceHolder.getInstance();
  }

  public static HashMap<String, Subject<Option<NumberDuplicateEntity>>> provideSubjectMap() {
    return g_2.e(Navigator.provideNumberDuplicateSubjectMap());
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
