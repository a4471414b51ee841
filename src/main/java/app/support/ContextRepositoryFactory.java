/*
 * Builds an LvEmailContentsProvider from an Android Context by passing the Context to the static
 * provideContextRepository, which calls the provider's constructor.
 */
package app.support;

import android.content.Context;

public final class ContextRepositoryFactory implements dagger.internal.Factory<LvEmailContentsProvider> {
   private final javax.inject.Provider<Context> contextProvider;

   public ContextRepositoryFactory(javax.inject.Provider<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   public static ContextRepositoryFactory create(javax.inject.Provider<Context> contextProvider) {
      return new ContextRepositoryFactory(contextProvider);
   }

   public static LvEmailContentsProvider provideContextRepository(Context context) {
      return new LvEmailContentsProvider(context);
   }

   @Override
   public LvEmailContentsProvider get() {
      // Asks the provider for a Context on every call and caches nothing, so each get() returns a
      // new LvEmailContentsProvider.
      return provideContextRepository(this.contextProvider.get());
   }
}
