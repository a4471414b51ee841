/*
 * Dagger factory for DeleteInvoicesPdfFilesInteractor. On each get() it reads a Logger and an
 * InvoicePdfFiles from its providers and builds a new interactor with them through createInstance.
 */
package app.navigation;

import app.logging.Logger;
import app.format.InvoicePdfFiles;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfileFlowFactory implements Factory<DeleteInvoicesPdfFilesInteractor> {
  private final Provider<Logger> loggerProvider;

  /**
   * Supplies the InvoicePdfFiles object, the interactor's second constructor argument.
   */
  private final Provider<InvoicePdfFiles> invoicesPdfFilesUtilsProvider;

  public ProfileFlowFactory(Provider<Logger> loggerProvider,
      Provider<InvoicePdfFiles> invoicesPdfFilesUtilsProvider) {
    this.loggerProvider = loggerProvider;
    this.invoicesPdfFilesUtilsProvider = invoicesPdfFilesUtilsProvider;
  }

  public static ProfileFlowFactory create(Provider<Logger> loggerProvider,
      Provider<InvoicePdfFiles> invoicesPdfFilesUtilsProvider) {
    return new ProfileFlowFactory(loggerProvider, invoicesPdfFilesUtilsProvider);
  }

  /**
   * Static path that takes both objects directly, in constructor order, without null checks.
   */
  public static DeleteInvoicesPdfFilesInteractor createInstance(Logger logger,
      InvoicePdfFiles invoicesPdfFilesUtils) {
    return new DeleteInvoicesPdfFilesInteractor(logger, invoicesPdfFilesUtils);
  }

  @Override
  public DeleteInvoicesPdfFilesInteractor get() {
    return createInstance(loggerProvider.get(), invoicesPdfFilesUtilsProvider.get());
  }
}
