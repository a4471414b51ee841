package app.navigation;

import app.logging.Logger;
import app.format.InvoicePdfFiles;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() returns a new DeleteInvoicesPdfFilesInteractor built from a Logger and
 * InvoicePdfFiles.
 */
public final class ProfileFlowFactory implements Factory<DeleteInvoicesPdfFilesInteractor> {
  private final Provider<Logger> contextProvider;

  private final Provider<InvoicePdfFiles> repositoryProvider;

  public ProfileFlowFactory(Provider<Logger> contextProvider,
      Provider<InvoicePdfFiles> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static ProfileFlowFactory create(Provider<Logger> contextProvider,
      Provider<InvoicePdfFiles> repositoryProvider) {
    return new ProfileFlowFactory(contextProvider, repositoryProvider);
  }

  /**
   * Static path for callers with ready instances; no null checks are made here.
   */
  public static DeleteInvoicesPdfFilesInteractor createInstance(Logger context,
      InvoicePdfFiles repository) {
    return new DeleteInvoicesPdfFilesInteractor(context, repository);
  }

  @Override
  public DeleteInvoicesPdfFilesInteractor get() {
    return createInstance(contextProvider.get(), repositoryProvider.get());
  }
}
