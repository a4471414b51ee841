/*
 * Builds SplashViewModel objects for Dagger from eight providers. The constructor and create only
 * keep the providers. get() reads all eight in declaration order and passes the values through
 * createInstance into the view model, so a new view model is made on each call. Three of the
 * parameter types are built by other factories in this package: PreferencesFactory builds
 * GetIsUserLoggedInInteractor, StorageFactory builds UpdateTranslationsInteractor and
 * ProfileFlowFactory builds DeleteInvoicesPdfFilesInteractor.
 */
package app.navigation;

import app.gdpr3.GetGdprNonSetDataInteractor;
import app.logging.Logger;
import app.pin.GetIsPinSetInteractor;
import ralvifen.BrireDorDialogTextsProviderImpl;
import ralvifen.GetIsBackendCompatibleInteractor;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FlowFactory implements Factory<SplashViewModel> {
  /**
   * First argument of the view model constructor.
   */
  private final Provider<Logger> loggerProvider;

  /**
   * Second argument; position, not name, links it to the view model parameter.
   */
  private final Provider<GetIsBackendCompatibleInteractor> getIsBackendCompatibleInteractorProvider;

  /**
   * Third argument; the type PreferencesFactory builds.
   */
  private final Provider<GetIsUserLoggedInInteractor> getIsUserLoggedInInteractorProvider;

  /**
   * Fourth argument; the type StorageFactory builds.
   */
  private final Provider<UpdateTranslationsInteractor> updateTranslationsInteractorProvider;

  /**
   * Fifth argument.
   */
  private final Provider<GetGdprNonSetDataInteractor> gdprNonSetDataInteractorProvider;

  /**
   * Sixth argument.
   */
  private final Provider<GetIsPinSetInteractor> getIsPinSetInteractorProvider;

  /**
   * Typed to BrireDorDialogTextsProviderImpl itself, so any substitute must be that
   * class or a subclass.
   */
  private final Provider<BrireDorDialogTextsProviderImpl> getBrireDorDialogTranslationsInteractorProvider;

  /**
   * Eighth and last argument; the type ProfileFlowFactory builds.
   */
  private final Provider<DeleteInvoicesPdfFilesInteractor> deleteInvoicesPdfFilesInteractorProvider;

  /**
   * Stores the eight providers without invoking them, so no dependency is created until get().
   */
  public FlowFactory(Provider<Logger> loggerProvider,
      Provider<GetIsBackendCompatibleInteractor> getIsBackendCompatibleInteractorProvider,
      Provider<GetIsUserLoggedInInteractor> getIsUserLoggedInInteractorProvider,
      Provider<UpdateTranslationsInteractor> updateTranslationsInteractorProvider,
      Provider<GetGdprNonSetDataInteractor> gdprNonSetDataInteractorProvider,
      Provider<GetIsPinSetInteractor> getIsPinSetInteractorProvider,
      Provider<BrireDorDialogTextsProviderImpl> getBrireDorDialogTranslationsInteractorProvider,
      Provider<DeleteInvoicesPdfFilesInteractor> deleteInvoicesPdfFilesInteractorProvider) {
    this.loggerProvider = loggerProvider;
    this.getIsBackendCompatibleInteractorProvider = getIsBackendCompatibleInteractorProvider;
    this.getIsUserLoggedInInteractorProvider = getIsUserLoggedInInteractorProvider;
    this.updateTranslationsInteractorProvider = updateTranslationsInteractorProvider;
    this.gdprNonSetDataInteractorProvider = gdprNonSetDataInteractorProvider;
    this.getIsPinSetInteractorProvider = getIsPinSetInteractorProvider;
    // The field name differs from its type; the value supplies the BrireDorDialogTextsProviderImpl
    // passed seventh.
    this.getBrireDorDialogTranslationsInteractorProvider = getBrireDorDialogTranslationsInteractorProvider;
    this.deleteInvoicesPdfFilesInteractorProvider = deleteInvoicesPdfFilesInteractorProvider;
  }

  public static FlowFactory create(Provider<Logger> loggerProvider,
      Provider<GetIsBackendCompatibleInteractor> getIsBackendCompatibleInteractorProvider,
      Provider<GetIsUserLoggedInInteractor> getIsUserLoggedInInteractorProvider,
      Provider<UpdateTranslationsInteractor> updateTranslationsInteractorProvider,
      Provider<GetGdprNonSetDataInteractor> gdprNonSetDataInteractorProvider,
      Provider<GetIsPinSetInteractor> getIsPinSetInteractorProvider,
      Provider<BrireDorDialogTextsProviderImpl> getBrireDorDialogTranslationsInteractorProvider,
      Provider<DeleteInvoicesPdfFilesInteractor> deleteInvoicesPdfFilesInteractorProvider) {
    return new FlowFactory(loggerProvider, getIsBackendCompatibleInteractorProvider, getIsUserLoggedInInteractorProvider, updateTranslationsInteractorProvider, gdprNonSetDataInteractorProvider, getIsPinSetInteractorProvider, getBrireDorDialogTranslationsInteractorProvider, deleteInvoicesPdfFilesInteractorProvider);
  }

  /**
   * Callable without providers; the eight arguments must follow the SplashViewModel constructor
   * order, and none is checked for null here.
   */
  public static SplashViewModel createInstance(Logger logger,
      GetIsBackendCompatibleInteractor getIsBackendCompatibleInteractor, GetIsUserLoggedInInteractor getIsUserLoggedInInteractor,
      UpdateTranslationsInteractor updateTranslationsInteractor, GetGdprNonSetDataInteractor gdprNonSetDataInteractor,
      GetIsPinSetInteractor getIsPinSetInteractor, BrireDorDialogTextsProviderImpl getBrireDorDialogTranslationsInteractor,
      DeleteInvoicesPdfFilesInteractor deleteInvoicesPdfFilesInteractor) {
    return new SplashViewModel(logger, getIsBackendCompatibleInteractor, getIsUserLoggedInInteractor, updateTranslationsInteractor, gdprNonSetDataInteractor, getIsPinSetInteractor, getBrireDorDialogTranslationsInteractor, deleteInvoicesPdfFilesInteractor);
  }

  @Override
  public SplashViewModel get() {
    // Calls every provider once per get(), left to right; if one throws, the later providers are
    // not called and no view model is made.
    return createInstance(loggerProvider.get(), getIsBackendCompatibleInteractorProvider.get(), getIsUserLoggedInInteractorProvider.get(), updateTranslationsInteractorProvider.get(), gdprNonSetDataInteractorProvider.get(), getIsPinSetInteractorProvider.get(), getBrireDorDialogTranslationsInteractorProvider.get(), deleteInvoicesPdfFilesInteractorProvider.get());
  }
}
