package app.user2;

import javax.inject.Provider;
import app.cache.SingleValueCache;
import lv.bite.manabite.data.repositories.userrepository.UserDatabase;
import option.Option;
import io.reactivex.subjects.Subject;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the single-user cache from provideUserStore, joining the User database with the Subject
 * that carries Option<User> values.
 */
public final class UserCacheProvider implements Factory<SingleValueCache<User>> {
   private final UserModule module;

   private final Provider<UserDatabase> databaseProvider;

   private final Provider<Subject<Option<User>>> flowProvider;

   public UserCacheProvider(final UserModule module, final Provider<UserDatabase> databaseProvider,
         final Provider<Subject<Option<User>>> flowProvider) {
      super();
      this.module = module;
      this.databaseProvider = databaseProvider;
      this.flowProvider = flowProvider;
   }

   public static UserCacheProvider create(final UserModule module,
         final Provider<UserDatabase> databaseProvider,
         final Provider<Subject<Option<User>>> flowProvider) {
      return new UserCacheProvider(module, databaseProvider, flowProvider);
   }

   public static SingleValueCache<User> provideUserCache(final UserModule userModule,
         final UserDatabase userDatabase,
         final Subject<Option<User>> userFlow) {
      return Preconditions.checkNotNullFromProvides(userModule.provideUserStore(userDatabase, userFlow));
   }

   @Override
   public SingleValueCache<User> get() {
      // Both providers are resolved on every call. Whether separate caches share one database and
      // one Subject depends on how those providers are scoped.
      return provideUserCache(module, databaseProvider.get(), flowProvider.get());
   }
}
