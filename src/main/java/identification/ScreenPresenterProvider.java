package identification;

import app.addbilling.AddBillingAccountOrMsisdnFragmentListener;
import app.format.TextFormatter;
import app.logging.Logger;
import app.storage.Storage;
import javax.inject.Provider;
import translations.TranslationsProvider;
import dagger.internal.Factory;

/**
 * Builds a new IdentificationZenraVanViewModel on every get(). The field names do not describe what
 * each provider supplies; the generic types do.
 */
public final class ScreenPresenterProvider implements Factory<IdentificationZenraVanViewModel> {
  private final Provider<Logger> contextProvider;

  private final Provider<Storage> resourcesProvider;

  private final Provider<AddBillingAccountOrMsisdnFragmentListener> navigatorProvider;

  private final Provider<AddBillingAccountInteractor> interactorProvider;

  private final Provider<TranslationsProvider> analyticsProvider;

  private final Provider<TextFormatter> settingsProvider;

  public ScreenPresenterProvider(
      Provider<Logger> contextProvider,
      Provider<Storage> resourcesProvider,
      Provider<AddBillingAccountOrMsisdnFragmentListener> navigatorProvider,
      Provider<AddBillingAccountInteractor> interactorProvider,
      Provider<TranslationsProvider> analyticsProvider,
      Provider<TextFormatter> settingsProvider) {
    this.contextProvider = contextProvider;
    this.resourcesProvider = resourcesProvider;
    this.navigatorProvider = navigatorProvider;
    this.interactorProvider = interactorProvider;
    this.analyticsProvider = analyticsProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ScreenPresenterProvider create(
      Provider<Logger> contextProvider,
      Provider<Storage> resourcesProvider,
      Provider<AddBillingAccountOrMsisdnFragmentListener> navigatorProvider,
      Provider<AddBillingAccountInteractor> interactorProvider,
      Provider<TranslationsProvider> analyticsProvider,
      Provider<TextFormatter> settingsProvider) {
    return new ScreenPresenterProvider(contextProvider, resourcesProvider, navigatorProvider, interactorProvider, analyticsProvider, settingsProvider);
  }

  public static IdentificationZenraVanViewModel provide(
      Logger logger,
      Storage resources,
      AddBillingAccountOrMsisdnFragmentListener navigator,
      AddBillingAccountInteractor interactor,
      TranslationsProvider analytics,
      TextFormatter settings) {
    // The six arguments go by position. Logger, Storage, the listener, the interactor,
    // TranslationsProvider and TextFormatter must stay in this order to match the constructor.
    return new IdentificationZenraVanViewModel(logger, resources, navigator, interactor, analytics, settings);
  }

  @Override
  public IdentificationZenraVanViewModel get() {
    // Every provider is called on each get(), in constructor order, so any shared state comes from
    // the providers and not from this factory.
    return provide(contextProvider.get(), resourcesProvider.get(), navigatorProvider.get(), interactorProvider.get(), analyticsProvider.get(), settingsProvider.get());
  }
}
