/*
 * Builds a RuEmailContentsProvider from an Android Context by passing the Context to the static
 * provideContextStore, which calls the provider's constructor.
 */
package app.support;

import android.content.Context;

public final class ContextStoreFactory implements dagger.internal.Factory<RuEmailContentsProvider> {
   private final javax.inject.Provider<Context> contextProvider;

   public ContextStoreFactory(javax.inject.Provider<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   public static ContextStoreFactory create(javax.inject.Provider<Context> contextProvider) {
      return new ContextStoreFactory(contextProvider);
   }

   public static RuEmailContentsProvider provideContextStore(Context context) {
      return new RuEmailContentsProvider(context);
   }

   @Override
   public RuEmailContentsProvider get() {
      // Asks the provider for a Context on every call and caches nothing, so each get() yields a
      // new instance.
      return provideContextStore(this.contextProvider.get());
   }
}
