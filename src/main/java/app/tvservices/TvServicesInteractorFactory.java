package app.tvservices;

import app.format.TextFormatter;

/**
 * Each get() builds a new TvServicesEntityMapper around the TextFormatter the provider returns at
 * that call.
 */
public final class TvServicesInteractorFactory implements zi.d_2<TvServicesEntityMapper> {
   private final bl.a_2<TextFormatter> provider;

   public TvServicesInteractorFactory(bl.a_2<TextFormatter> provider) {
      this.provider = provider;
   }

   public static TvServicesInteractorFactory create(bl.a_2<TextFormatter> provider) {
      return new TvServicesInteractorFactory(provider);
   }

   public static TvServicesEntityMapper provideInteractor(TextFormatter provider) {
      return new TvServicesEntityMapper(provider);
   }

   @Override
   public TvServicesEntityMapper get() {
      return provideInteractor(this.provider.get());
   }
}
