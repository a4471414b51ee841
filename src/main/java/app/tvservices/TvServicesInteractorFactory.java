package app.tvservices;

import app.format.TextFormatter;

/**
 * Each get() builds a new TvServicesEntityMapper around the TextFormatter the provider returns at
 * that call.
 */
public final class TvServicesInteractorFactory implements dagger.internal.Factory<TvServicesEntityMapper> {
   private final javax.inject.Provider<TextFormatter> provider;

   public TvServicesInteractorFactory(javax.inject.Provider<TextFormatter> provider) {
      this.provider = provider;
   }

   public static TvServicesInteractorFactory create(javax.inject.Provider<TextFormatter> provider) {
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
