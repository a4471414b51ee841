/*
 * Supplies the Mapper from Notice to String returned by NoticesModule.provideNoticeIdMapper,
 * null-checked on every get(). create() always returns the one factory held in InstanceHolder,
 * which is built the first time that class is used.
 */
package app.notice;

import mapping.Mapper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NoticeMapFactory implements Factory<Mapper<Notice, String>> {
  @Override
  public Mapper<Notice, String> get() {
    return provideNoticeMap();
  }

  public static NoticeMapFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Mapper<Notice, String> provideNoticeMap() {
    return Preconditions.checkNotNullFromProvides(NoticesModule.provideNoticeIdMapper());
  }

  private static final class InstanceHolder {
    private static final NoticeMapFactory INSTANCE = new NoticeMapFactory();
  }
}
