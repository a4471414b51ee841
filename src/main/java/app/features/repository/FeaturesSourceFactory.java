package app.features.repository;

/**
 * No dependencies, so one shared factory instance is enough.
 */
public final class FeaturesSourceFactory implements zi.d_2<wk.d_2<option.Option<FeaturesEntity>>> {

  private static final class InstanceHolder {
    private static final FeaturesSourceFactory INSTANCE = new FeaturesSourceFactory();

    static FeaturesSourceFactory getInstance() {
      return INSTANCE;
    }
  }

  @Override
  public wk.d_2<option.Option<FeaturesEntity>> get() {
    return provideSource();
  }

  public static FeaturesSourceFactory create() {
    return InstanceHolder.getInstance();
  }

  /**
   * Each call asks FeaturesModule again; the factory does not cache the result.
   */
  public static wk.d_2<option.Option<FeaturesEntity>> provideSource() {
    return zi.g_2.e(FeaturesModule.Companion.provideSource());
  }
}
