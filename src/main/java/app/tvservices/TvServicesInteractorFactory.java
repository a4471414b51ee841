/*
 * Builds a new TvServicesEntityMapper around an injected TextFormatter on every get(), asking the
 * provider for the formatter each time.
 */
package app.tvservices;

import app.format.TextFormatter;

public final class TvServicesInteractorFactory implements dagger.internal.Factory<TvServicesEntityMapper> {
   private final javax.inject.Provider<TextFormatter> textFormatter;

   public TvServicesInteractorFactory(javax.inject.Provider<TextFormatter> textFormatter) {
      this.textFormatter = textFormatter;
   }

   public static TvServicesInteractorFactory create(javax.inject.Provider<TextFormatter> textFormatter) {
      return new TvServicesInteractorFactory(textFormatter);
   }

   /**
    * Static path for callers that already hold a TextFormatter. It does no null check on the
    * argument.
    */
   public static TvServicesEntityMapper provideInteractor(TextFormatter textFormatter) {
      return new TvServicesEntityMapper(textFormatter);
   }

   @Override
   public TvServicesEntityMapper get() {
      return provideInteractor(this.textFormatter.get());
   }
}
