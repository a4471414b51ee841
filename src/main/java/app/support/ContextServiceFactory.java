/*
 * Builds an LtEmailContentsProvider from an Android Context by passing the Context to the static
 * provideContextService, which calls the provider's constructor.
 */
package app.support;

import android.content.Context;

public final class ContextServiceFactory implements dagger.internal.Factory<LtEmailContentsProvider> {
   private final javax.inject.Provider<Context> contextProvider;

   public ContextServiceFactory(javax.inject.Provider<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   public static ContextServiceFactory create(javax.inject.Provider<Context> contextProvider) {
      return new ContextServiceFactory(contextProvider);
   }

   public static LtEmailContentsProvider provideContextService(Context context) {
      return new LtEmailContentsProvider(context);
   }

   @Override
   public LtEmailContentsProvider get() {
      // Asks the provider for a Context on every call and caches nothing, so each get() yields a
      // new instance.
      return provideContextService(this.contextProvider.get());
   }
}
