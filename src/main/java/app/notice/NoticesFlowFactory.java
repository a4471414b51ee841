/*
 * Supplies the Subject of Option-wrapped notice lists by calling NoticesModule.createNoticeSubject
 * on each get(), throwing a NullPointerException if that returns null. create() always hands out
 * the one instance kept in InstanceHolder.
 */
package app.notice;

import option.Option;
import io.reactivex.subjects.Subject;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NoticesFlowFactory implements Factory<Subject<Option<List<Notice>>>> {
  @Override
  public Subject<Option<List<Notice>>> get() {
    return provideNoticesFlow();
  }

  public static NoticesFlowFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Subject<Option<List<Notice>>> provideNoticesFlow() {
    return Preconditions.checkNotNullFromProvides(NoticesModule.createNoticeSubject());
  }

  private static final class InstanceHolder {
    private static final NoticesFlowFactory INSTANCE = new NoticesFlowFactory();
  }
}
