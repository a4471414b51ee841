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
 * Produces a new InvoiceDetailsViewModel on every get(). Match arguments by type and position, not
 * by field name, because the field names don't name the types they hold.
 */
public final class InvoiceSummaryFactory implements Factory<InvoiceDetailsViewModel> {
  private final Provider<Logger> repository;

  private final Provider<Storage> formatter;

  private final Provider<ObservableInteractor<InvoiceDetailsInfoParams, InvoiceDetails>> cacheProvider;

  private final Provider<GetInvoicePdfFileInteractor> mapper;

  private final Provider<TextFormatter> settings;

  private final Provider<TranslationsProvider> clock;

  public InvoiceSummaryFactory(Provider<Logger> repository, Provider<Storage> formatter,
      Provider<ObservableInteractor<InvoiceDetailsInfoParams, InvoiceDetails>> cacheProvider,
      Provider<GetInvoicePdfFileInteractor> mapper, Provider<TextFormatter> settings,
      Provider<TranslationsProvider> clock) {
    this.repository = repository;
    this.formatter = formatter;
    this.cacheProvider = cacheProvider;
    this.mapper = mapper;
    this.settings = settings;
    this.clock = clock;
  }

  public static InvoiceSummaryFactory create(Provider<Logger> repository,
      Provider<Storage> formatter,
      Provider<ObservableInteractor<InvoiceDetailsInfoParams, InvoiceDetails>> cacheProvider,
      Provider<GetInvoicePdfFileInteractor> mapper, Provider<TextFormatter> settings,
      Provider<TranslationsProvider> clock) {
    return new InvoiceSummaryFactory(repository, formatter, cacheProvider, mapper, settings, clock);
  }

  /**
   * Argument order mirrors the view model constructor: Logger, Storage, details interactor, PDF
   * interactor, TextFormatter, TranslationsProvider.
   */
  public static InvoiceDetailsViewModel createInstance(Logger repository, Storage formatter,
      ObservableInteractor<InvoiceDetailsInfoParams, InvoiceDetails> cacheProvider,
      GetInvoicePdfFileInteractor mapper, TextFormatter settings, TranslationsProvider clock) {
    return new InvoiceDetailsViewModel(repository, formatter, cacheProvider, mapper, settings, clock);
  }

  @Override
  public InvoiceDetailsViewModel get() {
    // Dependencies are pulled from their providers only here, so each view model gets whatever the
    // providers return at that moment.
    return createInstance(repository.get(), formatter.get(), cacheProvider.get(), mapper.get(), settings.get(), clock.get());
  }
}
