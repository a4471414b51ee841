/*
 * Supplies a new NoticeMapper on each get() through its no-argument constructor, so no null check
 * is needed. create() always returns the single factory kept in InstanceHolder.
 */
package app.notice;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NoticeStateFactory implements Factory<NoticeMapper> {
  @Override
  public NoticeMapper get() {
    return provideInstance();
  }

  public static NoticeStateFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NoticeMapper provideInstance() {
    return new NoticeMapper();
  }

  private static final class InstanceHolder {
    private static final NoticeStateFactory INSTANCE = new NoticeStateFactory();
  }
}
