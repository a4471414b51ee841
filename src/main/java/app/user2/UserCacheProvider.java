/*
 * Dagger factory that builds the user SingleValueCache. get() fetches a UserDatabase and an
 * Option<User> subject from their providers and hands both to the module's provideUserStore. The
 * static provideUserCache does the same work for callers that already hold both instances.
 */
package app.user2;

import javax.inject.Provider;
import app.cache.SingleValueCache;
import lv.bite.manabite.data.repositories.userrepository.UserDatabase;
import option.Option;
import io.reactivex.subjects.Subject;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserCacheProvider implements Factory<SingleValueCache<User>> {
   private final UserModule module;

   private final Provider<UserDatabase> databaseProvider;

   private final Provider<Subject<Option<User>>> subjectProvider;

   public UserCacheProvider(final UserModule module, final Provider<UserDatabase> databaseProvider,
         final Provider<Subject<Option<User>>> subjectProvider) {
      super();
      this.module = module;
      this.databaseProvider = databaseProvider;
      this.subjectProvider = subjectProvider;
   }

   public static UserCacheProvider create(final UserModule module,
         final Provider<UserDatabase> databaseProvider,
         final Provider<Subject<Option<User>>> subjectProvider) {
      return new UserCacheProvider(module, databaseProvider, subjectProvider);
   }

   public static SingleValueCache<User> provideUserCache(final UserModule userModule,
         final UserDatabase userDatabase,
         final Subject<Option<User>> subject) {
      // checkNotNullFromProvides throws if provideUserStore returns null, so a module method
      // returning null fails here instead of at a later use.
      return Preconditions.checkNotNullFromProvides(userModule.provideUserStore(userDatabase, subject));
   }

   @Override
   public SingleValueCache<User> get() {
      // Each call asks both providers again, so whether the database and subject are shared
      // depends on how those providers are scoped.
      return provideUserCache(module, databaseProvider.get(), subjectProvider.get());
   }
}
