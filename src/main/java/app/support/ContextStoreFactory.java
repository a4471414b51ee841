package app.support;

import android.content.Context;

/**
 * Each get() builds a new RuEmailContentsProvider around the Context the provider yields at that
 * call.
 */
public final class ContextStoreFactory implements zi.d_2<RuEmailContentsProvider> {
   private final bl.a_2<Context> contextProvider;

   public ContextStoreFactory(bl.a_2<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   public static ContextStoreFactory create(bl.a_2<Context> contextProvider) {
      return new ContextStoreFactory(contextProvider);
   }

   public static RuEmailContentsProvider provideContextStore(Context context) {
      return new RuEmailContentsProvider(context);
   }

   @Override
   public RuEmailContentsProvider get() {
      return provideContextStore(this.contextProvider.get());
   }
}
