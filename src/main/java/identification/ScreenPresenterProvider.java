/*
 * Wires the identification view model: six Provider objects are stored at construction, and get()
 * resolves each one and passes the six results to the static provide(), which forwards them
 * unchanged to the IdentificationZenraVanViewModel constructor. One input is an
 * AddBillingAccountInteractor, the type BillingPresenterProvider builds, so this factory depends
 * on that one whenever both are bound in the same graph.
 */
package identification;

import app.addbilling.AddBillingAccountOrMsisdnFragmentListener;
import app.format.TextFormatter;
import app.logging.Logger;
import app.storage.Storage;
import javax.inject.Provider;
import translations.TranslationsProvider;
import dagger.internal.Factory;

/**
 * Builds a new IdentificationZenraVanViewModel on every get().
 */
public final class ScreenPresenterProvider implements Factory<IdentificationZenraVanViewModel> {
  private final Provider<Logger> loggerProvider;

  private final Provider<Storage> propertyValidationExceptionHandlerProvider;

  /**
   * Supplies the AddBillingAccountOrMsisdnFragmentListener that goes to the view model third,
   * between the Storage and the interactor.
   */
  private final Provider<AddBillingAccountOrMsisdnFragmentListener> addBillingAccountOrMsisdnFragmentListenerProvider;

  private final Provider<AddBillingAccountInteractor> interactorProvider;

  private final Provider<TranslationsProvider> translationsProviderProvider;

  private final Provider<TextFormatter> stringFormatUtilsProvider;

  /**
   * Assignment only: no Provider is called and nothing is checked for null, so the factory can be
   * built before any dependency exists, and a null provider surfaces only when get() runs.
   */
  public ScreenPresenterProvider(
      Provider<Logger> loggerProvider,
      Provider<Storage> propertyValidationExceptionHandlerProvider,
      Provider<AddBillingAccountOrMsisdnFragmentListener> addBillingAccountOrMsisdnFragmentListenerProvider,
      Provider<AddBillingAccountInteractor> interactorProvider,
      Provider<TranslationsProvider> translationsProviderProvider,
      Provider<TextFormatter> stringFormatUtilsProvider) {
    this.loggerProvider = loggerProvider;
    this.propertyValidationExceptionHandlerProvider = propertyValidationExceptionHandlerProvider;
    this.addBillingAccountOrMsisdnFragmentListenerProvider = addBillingAccountOrMsisdnFragmentListenerProvider;
    this.interactorProvider = interactorProvider;
    this.translationsProviderProvider = translationsProviderProvider;
    this.stringFormatUtilsProvider = stringFormatUtilsProvider;
  }

  /**
   * Static counterpart of the constructor that keeps its parameter order and returns a new factory
   * each time.
   */
  public static ScreenPresenterProvider create(
      Provider<Logger> loggerProvider,
      Provider<Storage> propertyValidationExceptionHandlerProvider,
      Provider<AddBillingAccountOrMsisdnFragmentListener> addBillingAccountOrMsisdnFragmentListenerProvider,
      Provider<AddBillingAccountInteractor> interactorProvider,
      Provider<TranslationsProvider> translationsProviderProvider,
      Provider<TextFormatter> stringFormatUtilsProvider) {
    return new ScreenPresenterProvider(loggerProvider, propertyValidationExceptionHandlerProvider, addBillingAccountOrMsisdnFragmentListenerProvider, interactorProvider, translationsProviderProvider, stringFormatUtilsProvider);
  }

  /**
   * The parameter order mirrors the view model constructor call below, and get() relies on the
   * same order when it passes the resolved values, so all three must change together.
   */
  public static IdentificationZenraVanViewModel provide(
      Logger logger,
      Storage propertyValidationExceptionHandler,
      AddBillingAccountOrMsisdnFragmentListener addBillingAccountOrMsisdnFragmentListener,
      AddBillingAccountInteractor interactor,
      TranslationsProvider translationsProvider,
      TextFormatter stringFormatUtils) {
    return new IdentificationZenraVanViewModel(logger, propertyValidationExceptionHandler, addBillingAccountOrMsisdnFragmentListener, interactor, translationsProvider, stringFormatUtils);
  }

  @Override
  public IdentificationZenraVanViewModel get() {
    // Resolves the six providers left to right, once per call; the Storage is fetched second,
    // matching its position in provide().
    return provide(loggerProvider.get(), propertyValidationExceptionHandlerProvider.get(), addBillingAccountOrMsisdnFragmentListenerProvider.get(), interactorProvider.get(), translationsProviderProvider.get(), stringFormatUtilsProvider.get());
  }
}
