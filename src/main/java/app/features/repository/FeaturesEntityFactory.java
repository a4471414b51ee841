/*
 * Produces a new FeaturesMapper on every get() through newInstance. create() always returns the
 * one factory held by the holder class, which is built lazily.
 */
package app.features.repository;

public final class FeaturesEntityFactory implements dagger.internal.Factory<FeaturesMapper> {

  /**
   * The holder class loads only on the first create() call, which gives a lazy, thread-safe single
   * instance.
   */
  private static final class InstanceHolder {
    private static final FeaturesEntityFactory INSTANCE = new FeaturesEntityFactory();

    static FeaturesEntityFactory getInstance() {
      return INSTANCE;
    }
  }

  @Override
  public FeaturesMapper get() {
    return newInstance();
  }

  public static FeaturesEntityFactory create() {
    return InstanceHolder.getInstance();
  }

  public static FeaturesMapper newInstance() {
    return new FeaturesMapper();
  }
}
