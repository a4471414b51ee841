/*
 * Supplies the NoticesDatabase: get() takes a Context from its provider and passes it to
 * NoticesModule.provideDatabase. A null result makes checkNotNullFromProvides throw a
 * NullPointerException.
 */
package app.notice;

import android.content.Context;

import lv.bite.manabite.data.repositories.noticesrepository.NoticesDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NoticesDatabaseFactory implements Factory<NoticesDatabase> {
  private final Provider<Context> contextProvider;

  public NoticesDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NoticesDatabase get() {
    // The factory keeps no database of its own; each get() reads the Context provider and calls
    // the module method again.
    return provideNoticesDatabase(contextProvider.get());
  }

  public static NoticesDatabaseFactory create(Provider<Context> contextProvider) {
    return new NoticesDatabaseFactory(contextProvider);
  }

  public static NoticesDatabase provideNoticesDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(NoticesModule.provideDatabase(context));
  }
}
