/*
 * Builds a NoticesRepositoryImpl for injection from five providers: a logger, a keyed notice
 * cache, a Notification-to-Notice mapper, a manager and an inbox message mapper. get() draws one
 * value from each provider and hands them to provideInstance, which calls the constructor
 * directly. So every get() yields a new repository, and no null check is needed.
 */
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
  private final Provider<Logger> loggerProvider;

  // Notice cache keyed by String, handed to the repository unchanged.
  private final Provider<KeyedCache<String, Notice>> cacheProvider;

  private final Provider<Mapper<Notification, Notice>> noticesMapperProvider;

  private final Provider<SalesForceManager> salesForceManagerProvider;

  private final Provider<InboxMessageMapper> salesForceMessagesMapperProvider;

  public NoticeRepositoryFactory(Provider<Logger> loggerProvider,
      Provider<KeyedCache<String, Notice>> cacheProvider,
      Provider<Mapper<Notification, Notice>> noticesMapperProvider,
      Provider<SalesForceManager> salesForceManagerProvider,
      Provider<InboxMessageMapper> salesForceMessagesMapperProvider) {
    this.loggerProvider = loggerProvider;
    this.cacheProvider = cacheProvider;
    this.noticesMapperProvider = noticesMapperProvider;
    this.salesForceManagerProvider = salesForceManagerProvider;
    this.salesForceMessagesMapperProvider = salesForceMessagesMapperProvider;
  }

  @Override
  public NoticesRepositoryImpl get() {
    // Each provider's get() runs once per call, in constructor-parameter order, so a provider that
    // creates values hands a fresh one to each repository.
    return provideInstance(loggerProvider.get(), cacheProvider.get(), noticesMapperProvider.get(), salesForceManagerProvider.get(), salesForceMessagesMapperProvider.get());
  }

  // Static entry point that only stores the providers; nothing is resolved until get().
  public static NoticeRepositoryFactory create(Provider<Logger> loggerProvider,
      Provider<KeyedCache<String, Notice>> cacheProvider,
      Provider<Mapper<Notification, Notice>> noticesMapperProvider,
      Provider<SalesForceManager> salesForceManagerProvider,
      Provider<InboxMessageMapper> salesForceMessagesMapperProvider) {
    return new NoticeRepositoryFactory(loggerProvider, cacheProvider, noticesMapperProvider, salesForceManagerProvider, salesForceMessagesMapperProvider);
  }

  // Argument order is Logger, cache, Notification-to-Notice mapper, SalesForceManager,
  // InboxMessageMapper. They are passed straight to the NoticesRepositoryImpl constructor with no
  // null checks.
  public static NoticesRepositoryImpl provideInstance(Logger logger,
      KeyedCache<String, Notice> cache, Mapper<Notification, Notice> noticesMapper,
      SalesForceManager salesForceManager, InboxMessageMapper salesForceMessagesMapper) {
    return new NoticesRepositoryImpl(logger, cache, noticesMapper, salesForceManager, salesForceMessagesMapper);
  }
}
