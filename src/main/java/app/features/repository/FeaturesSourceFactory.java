/*
 * Supplies the Option-wrapped FeaturesEntity subject by calling FeaturesModule's createSubject on
 * every get(). The factory itself is one shared instance, loaded lazily through its holder class.
 */
package app.features.repository;

public final class FeaturesSourceFactory implements dagger.internal.Factory<io.reactivex.subjects.Subject<option.Option<FeaturesEntity>>> {

  private static final class InstanceHolder {
    private static final FeaturesSourceFactory INSTANCE = new FeaturesSourceFactory();

    static FeaturesSourceFactory getInstance() {
      return INSTANCE;
    }
  }

  @Override
  public io.reactivex.subjects.Subject<option.Option<FeaturesEntity>> get() {
    return provideSource();
  }

  public static FeaturesSourceFactory create() {
    return InstanceHolder.getInstance();
  }

  /**
   * A null subject makes checkNotNullFromProvides throw NullPointerException. No subject is cached
   * in this class, so sharing one depends on scoping outside it.
   */
  public static io.reactivex.subjects.Subject<option.Option<FeaturesEntity>> provideSource() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(FeaturesModule.Companion.createSubject());
  }
}
