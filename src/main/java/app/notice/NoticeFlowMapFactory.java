/*
 * Supplies the HashMap from String keys to Subjects of Option-wrapped notices made by
 * NoticesModule.provideNoticeMap, with a null check. create() always returns the single factory
 * that the holder class builds on first use, while get() calls the module method again each time.
 */
package app.notice;

import java.util.HashMap;

import option.Option;
import io.reactivex.subjects.Subject;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NoticeFlowMapFactory implements Factory<HashMap<String, Subject<Option<Notice>>>> {
  @Override
  public HashMap<String, Subject<Option<Notice>>> get() {
    return provideNoticeFlowMap();
  }

  public static NoticeFlowMapFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HashMap<String, Subject<Option<Notice>>> provideNoticeFlowMap() {
    return Preconditions.checkNotNullFromProvides(NoticesModule.provideNoticeMap());
  }

  private static final class InstanceHolder {
    private static final NoticeFlowMapFactory INSTANCE = new NoticeFlowMapFactory();
  }
}
