/*
 * Supplies InvoiceDetailsViewModel instances from six providers, covering a logger, a Storage, an
 * interactor from InvoiceDetailsInfoParams to InvoiceDetails, a PDF file interactor, a
 * TextFormatter and translations. Providers are stored at construction and read only when get()
 * runs. get() then pulls one object from each, in declaration order, and passes them through
 * createInstance to the view model constructor.
 */
package app.invoicedetails;

import app.format.TextFormatter;
import app.interactors.GetInvoicePdfFileInteractor;
import app.logging.Logger;
import app.storage.Storage;
import javax.inject.Provider;
import interactor.ObservableInteractor;
import translations.TranslationsProvider;
import dagger.internal.Factory;

/**
 * Produces a new InvoiceDetailsViewModel on every get().
 */
public final class InvoiceSummaryFactory implements Factory<InvoiceDetailsViewModel> {
  private final Provider<Logger> logger;

  /**
   * Typed as a Storage provider, and its object fills the view model's second constructor slot.
   */
  private final Provider<Storage> propertyValidationExceptionHandler;

  /**
   * Typed by the ObservableInteractor interface rather than a concrete class, so whatever binding
   * exists for exactly these type arguments is injected.
   */
  private final Provider<ObservableInteractor<InvoiceDetailsInfoParams, InvoiceDetails>> getInvoiceDetailsInteractorProvider;

  private final Provider<GetInvoicePdfFileInteractor> getInvoicePdfFileInteractor;

  private final Provider<TextFormatter> stringFormatUtils;

  private final Provider<TranslationsProvider> translationsProvider;

  /**
   * Keeps the providers without calling them.
   */
  public InvoiceSummaryFactory(Provider<Logger> logger, Provider<Storage> propertyValidationExceptionHandler,
      Provider<ObservableInteractor<InvoiceDetailsInfoParams, InvoiceDetails>> getInvoiceDetailsInteractorProvider,
      Provider<GetInvoicePdfFileInteractor> getInvoicePdfFileInteractor, Provider<TextFormatter> stringFormatUtils,
      Provider<TranslationsProvider> translationsProvider) {
    this.logger = logger;
    this.propertyValidationExceptionHandler = propertyValidationExceptionHandler;
    this.getInvoiceDetailsInteractorProvider = getInvoiceDetailsInteractorProvider;
    this.getInvoicePdfFileInteractor = getInvoicePdfFileInteractor;
    this.stringFormatUtils = stringFormatUtils;
    this.translationsProvider = translationsProvider;
  }

  /**
   * Takes the same parameters as the constructor, and each call returns a separate factory.
   */
  public static InvoiceSummaryFactory create(Provider<Logger> logger,
      Provider<Storage> propertyValidationExceptionHandler,
      Provider<ObservableInteractor<InvoiceDetailsInfoParams, InvoiceDetails>> getInvoiceDetailsInteractorProvider,
      Provider<GetInvoicePdfFileInteractor> getInvoicePdfFileInteractor, Provider<TextFormatter> stringFormatUtils,
      Provider<TranslationsProvider> translationsProvider) {
    return new InvoiceSummaryFactory(logger, propertyValidationExceptionHandler, getInvoiceDetailsInteractorProvider, getInvoicePdfFileInteractor, stringFormatUtils, translationsProvider);
  }

  /**
   * Parameter order matches the view model constructor, and get() relies on passing its provider
   * results in this same order.
   */
  public static InvoiceDetailsViewModel createInstance(Logger logger, Storage propertyValidationExceptionHandler,
      ObservableInteractor<InvoiceDetailsInfoParams, InvoiceDetails> getInvoiceDetailsInteractor,
      GetInvoicePdfFileInteractor getInvoicePdfFileInteractor, TextFormatter stringFormatUtils, TranslationsProvider translationsProvider) {
    return new InvoiceDetailsViewModel(logger, propertyValidationExceptionHandler, getInvoiceDetailsInteractor, getInvoicePdfFileInteractor, stringFormatUtils, translationsProvider);
  }

  @Override
  public InvoiceDetailsViewModel get() {
    return createInstance(logger.get(), propertyValidationExceptionHandler.get(), getInvoiceDetailsInteractorProvider.get(), getInvoicePdfFileInteractor.get(), stringFormatUtils.get(), translationsProvider.get());
  }
}
