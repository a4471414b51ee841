package app.notice;

import app.cache.KeyedCache;
import app.factories2.InboxMessageMapper;
import app.factories2.SalesForceManager;
import app.logging.Logger;
import app.notifications.injection.Notification;

import mapping.Mapper;
import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NoticeRepositoryFactory implements Factory<NoticesRepositoryImpl> {
  // Field names do not match their types; go by the types.
  private final Provider<Logger> clientProvider;

  private final Provider<KeyedCache<String, Notice>> cacheProvider;

  private final Provider<Mapper<Notification, Notice>> storeProvider;

  private final Provider<SalesForceManager> schedulerProvider;

  private final Provider<InboxMessageMapper> dispatcherProvider;

  public NoticeRepositoryFactory(Provider<Logger> clientProvider,
      Provider<KeyedCache<String, Notice>> cacheProvider,
      Provider<Mapper<Notification, Notice>> storeProvider,
      Provider<SalesForceManager> schedulerProvider,
      Provider<InboxMessageMapper> dispatcherProvider) {
    this.clientProvider = clientProvider;
    this.cacheProvider = cacheProvider;
    this.storeProvider = storeProvider;
    this.schedulerProvider = schedulerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public NoticesRepositoryImpl get() {
    // Each get() resolves all five providers and builds a new repository, so reuse depends on the
    // component's scope.
    return provideInstance(clientProvider.get(), cacheProvider.get(), storeProvider.get(), schedulerProvider.get(), dispatcherProvider.get());
  }

  public static NoticeRepositoryFactory create(Provider<Logger> clientProvider,
      Provider<KeyedCache<String, Notice>> cacheProvider,
      Provider<Mapper<Notification, Notice>> storeProvider,
      Provider<SalesForceManager> schedulerProvider,
      Provider<InboxMessageMapper> dispatcherProvider) {
    return new NoticeRepositoryFactory(clientProvider, cacheProvider, storeProvider, schedulerProvider, dispatcherProvider);
  }

  // Argument order is Logger, cache, Notification-to-Notice mapper, SalesForceManager,
  // InboxMessageMapper. They are passed straight to the NoticesRepositoryImpl constructor with no
  // null checks.
  public static NoticesRepositoryImpl provideInstance(Logger client,
      KeyedCache<String, Notice> cache, Mapper<Notification, Notice> store,
      SalesForceManager scheduler, InboxMessageMapper dispatcher) {
    return new NoticesRepositoryImpl(client, cache, store, scheduler, dispatcher);
  }
}
