package app.support;

import android.content.Context;

/**
 * Each get() builds a new LvEmailContentsProvider around the Context the provider yields at that
 * call.
 */
public final class ContextRepositoryFactory implements zi.d_2<LvEmailContentsProvider> {
   private final bl.a_2<Context> contextProvider;

   public ContextRepositoryFactory(bl.a_2<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   public static ContextRepositoryFactory create(bl.a_2<Context> contextProvider) {
      return new ContextRepositoryFactory(contextProvider);
   }

   public static LvEmailContentsProvider provideContextRepository(Context context) {
      return new LvEmailContentsProvider(context);
   }

   @Override
   public LvEmailContentsProvider get() {
      return provideContextRepository(this.contextProvider.get());
   }
}
