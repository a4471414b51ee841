/*
 * Supplies the notice KeyValueCache for injection. get() takes a NoticesDatabase from its provider
 * and passes it to NoticesModule.provideNoticeStore. create() only wraps the provider, so nothing
 * is resolved until get().
 */
package app.notice;

import app.cache2.KeyValueCache;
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
public final class NoticeCacheFactory implements Factory<KeyValueCache<String, Notice>> {
  private final Provider<NoticesDatabase> databaseProvider;

  public NoticeCacheFactory(Provider<NoticesDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public KeyValueCache<String, Notice> get() {
    return provideNoticeCache(databaseProvider.get());
  }

  public static NoticeCacheFactory create(Provider<NoticesDatabase> databaseProvider) {
    return new NoticeCacheFactory(databaseProvider);
  }

  public static KeyValueCache<String, Notice> provideNoticeCache(NoticesDatabase database) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null cache never reaches callers.
    return Preconditions.checkNotNullFromProvides(NoticesModule.provideNoticeStore(database));
  }
}
