package app.navigation;

import app.gdpr3.GetGdprNonSetDataInteractor;
import app.logging.Logger;
import app.pin.GetIsPinSetInteractor;
import ralvifen.BrireDorDialogTextsProviderImpl;
import ralvifen.GetIsBackendCompatibleInteractor;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * SplashViewModel takes eight dependencies. Three of them are types built by factories in this
 * package: GetIsUserLoggedInInteractor, UpdateTranslationsInteractor and
 * DeleteInvoicesPdfFilesInteractor.
 */
public final class FlowFactory implements Factory<SplashViewModel> {
  private final Provider<Logger> contextProvider;

  private final Provider<GetIsBackendCompatibleInteractor> mediatorProvider;

  private final Provider<GetIsUserLoggedInInteractor> helperProvider;

  private final Provider<UpdateTranslationsInteractor> routerProvider;

  private final Provider<GetGdprNonSetDataInteractor> sessionProvider;

  private final Provider<GetIsPinSetInteractor> storageProvider;

  /**
   * Typed to BrireDorDialogTextsProviderImpl itself, so any substitute must be that
   * class or a subclass.
   */
  private final Provider<BrireDorDialogTextsProviderImpl> analyticsProvider;

  private final Provider<DeleteInvoicesPdfFilesInteractor> stateProvider;

  /**
   * All eight parameter types differ, so a misordered argument fails to compile; the order must
   * still match the SplashViewModel constructor.
   */
  public FlowFactory(Provider<Logger> contextProvider,
      Provider<GetIsBackendCompatibleInteractor> mediatorProvider,
      Provider<GetIsUserLoggedInInteractor> helperProvider,
      Provider<UpdateTranslationsInteractor> routerProvider,
      Provider<GetGdprNonSetDataInteractor> sessionProvider,
      Provider<GetIsPinSetInteractor> storageProvider,
      Provider<BrireDorDialogTextsProviderImpl> analyticsProvider,
      Provider<DeleteInvoicesPdfFilesInteractor> stateProvider) {
    this.contextProvider = contextProvider;
    this.mediatorProvider = mediatorProvider;
    this.helperProvider = helperProvider;
    this.routerProvider = routerProvider;
    this.sessionProvider = sessionProvider;
    this.storageProvider = storageProvider;
    this.analyticsProvider = analyticsProvider;
    this.stateProvider = stateProvider;
  }

  public static FlowFactory create(Provider<Logger> contextProvider,
      Provider<GetIsBackendCompatibleInteractor> mediatorProvider,
      Provider<GetIsUserLoggedInInteractor> helperProvider,
      Provider<UpdateTranslationsInteractor> routerProvider,
      Provider<GetGdprNonSetDataInteractor> sessionProvider,
      Provider<GetIsPinSetInteractor> storageProvider,
      Provider<BrireDorDialogTextsProviderImpl> analyticsProvider,
      Provider<DeleteInvoicesPdfFilesInteractor> stateProvider) {
    return new FlowFactory(contextProvider, mediatorProvider, helperProvider, routerProvider, sessionProvider, storageProvider, analyticsProvider, stateProvider);
  }

  public static SplashViewModel createInstance(Logger context,
      GetIsBackendCompatibleInteractor mediator, GetIsUserLoggedInInteractor helper,
      UpdateTranslationsInteractor router, GetGdprNonSetDataInteractor session,
      GetIsPinSetInteractor storage, BrireDorDialogTextsProviderImpl analytics,
      DeleteInvoicesPdfFilesInteractor state) {
    return new SplashViewModel(context, mediator, helper, router, session, storage, analytics, state);
  }

  @Override
  public SplashViewModel get() {
    // Providers are called left to right on each get(), so any provider with side effects always
    // runs in this fixed order.
    return createInstance(contextProvider.get(), mediatorProvider.get(), helperProvider.get(), routerProvider.get(), sessionProvider.get(), storageProvider.get(), analyticsProvider.get(), stateProvider.get());
  }
}
