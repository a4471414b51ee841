package app.numberduplicate;

import mapping.Mapper;

import zi.d_2;
import zi.g_2;

@SuppressWarnings("unchecked")
public final class NumberDuplicateMapFactory implements d_2<Mapper<NumberDuplicateEntity, String>> {
  public static NumberDuplicateMapFactory create() {
    return NumberDuplicateMapFactory.InstanceHolder.getInstance();
  }

  public static Mapper<NumberDuplicateEntity, String> provideMap() {
    return g_2.e(Navigator.provideNumberDuplicateMapper());
  }

  @Override
  public Mapper<NumberDuplicateEntity, String> get() {
    return provideMap();
  }

  private static final class InstanceHolder {
    private static final NumberDuplicateMapFactory INSTANCE = new NumberDuplicateMapFactory();

    static NumberDuplicateMapFactory getInstance() {
      return INSTANCE;
    }
  }
}
