/*
 * Builds OffersViewDataMapper objects from a TextFormatter, a TranslationsProvider and a
 * GetUserLanguageInteractor. Each get() resolves the three providers and passes the results to
 * newInstance, which creates a new mapper per call.
 */
package offers2;

import dagger.internal.Factory;
import app.factories.GetUserLanguageInteractor;
import app.format.TextFormatter;
import javax.inject.Provider;
import translations.TranslationsProvider;

public final class CredentialsCoordinatorFactory implements Factory<OffersViewDataMapper> {
  private final Provider<TextFormatter> presenterProvider;

  private final Provider<TranslationsProvider> helperProvider;

  private final Provider<GetUserLanguageInteractor> eventProvider;

  /**
   * Providers are stored unresolved, so the factory can exist before the formatter, translations
   * or language interactor are built.
   */
  public CredentialsCoordinatorFactory(
      Provider<TextFormatter> presenterProvider,
      Provider<TranslationsProvider> helperProvider,
      Provider<GetUserLanguageInteractor> eventProvider) {
    this.presenterProvider = presenterProvider;
    this.helperProvider = helperProvider;
    this.eventProvider = eventProvider;
  }

  public static CredentialsCoordinatorFactory create(
      Provider<TextFormatter> presenterProvider,
      Provider<TranslationsProvider> helperProvider,
      Provider<GetUserLanguageInteractor> eventProvider) {
    return new CredentialsCoordinatorFactory(presenterProvider, helperProvider, eventProvider);
  }

  public static OffersViewDataMapper newInstance(
      TextFormatter presenter, TranslationsProvider helper, GetUserLanguageInteractor event) {
    // The argument order presenter, helper, event must match the OffersViewDataMapper constructor.
    return new OffersViewDataMapper(presenter, helper, event);
  }

  @Override
  public OffersViewDataMapper get() {
    return newInstance(presenterProvider.get(), helperProvider.get(), eventProvider.get());
  }
}
