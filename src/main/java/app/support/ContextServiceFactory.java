package app.support;

import android.content.Context;

/**
 * Each get() builds a new LtEmailContentsProvider around the Context the provider yields at that
 * call.
 */
public final class ContextServiceFactory implements zi.d_2<LtEmailContentsProvider> {
   private final bl.a_2<Context> contextProvider;

   public ContextServiceFactory(bl.a_2<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   public static ContextServiceFactory create(bl.a_2<Context> contextProvider) {
      return new ContextServiceFactory(contextProvider);
   }

   public static LtEmailContentsProvider provideContextService(Context context) {
      return new LtEmailContentsProvider(context);
   }

   @Override
   public LtEmailContentsProvider get() {
      return provideContextService(this.contextProvider.get());
   }
}
