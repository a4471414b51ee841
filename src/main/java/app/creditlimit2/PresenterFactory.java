/*
 * Assembles a CreditLimitViewModel: the constructor or create() stores nine Provider objects, and
 * each get() resolves every one of them and hands the results to the static provide(), which calls
 * the view model's constructor. The factory keeps nothing it returns. Whether the dependencies
 * inside are shared depends on how each Provider is bound. GetCreditLimitInteractor and
 * SaveCreditLimitSettingsInteractor are the types that RepositoryModuleProvider and
 * ServiceModuleProvider in this package build.
 */
package app.creditlimit2;

import app.creditlimit.GetCreditLimitSettingsInteractor;
import app.dashboard.providers.DashboardNavigation;
import app.deeplink.DeepLinkHandler;
import app.format.TextFormatter;
import app.logging.Logger;
import app.storage.Storage;
import javax.inject.Provider;
import translations.TranslationsProvider;
import dagger.internal.Factory;

/**
 * Builds a new CreditLimitViewModel on each get() from nine providers.
 */
public final class PresenterFactory implements Factory<CreditLimitViewModel> {
  /**
   * Providers are held instead of resolved instances, so no dependency is fetched until get()
   * runs.
   */
  private final Provider<Logger> loggerProvider;

  private final Provider<TextFormatter> stringFormatUtilsProvider;

  private final Provider<TranslationsProvider> translationsProviderProvider;

  private final Provider<GetCreditLimitInteractor> getCreditLimitInteractorProvider;

  /**
   * Supplies the Storage that is passed fifth to the view model. The field and parameter keep this
   * name everywhere, so match it by type and position when editing.
   */
  private final Provider<Storage> propertyValidationExceptionHandlerProvider;

  private final Provider<GetCreditLimitSettingsInteractor> getCreditLimitSettingsEntityInteractorProvider;

  private final Provider<SaveCreditLimitSettingsInteractor> saveCreditLimitSettingsEntityInteractorProvider;

  private final Provider<DashboardNavigation> dashboardFragmentListenerProvider;

  private final Provider<DeepLinkHandler> deepLinkHandlerProvider;

  /**
   * Only stores the references: it calls no Provider and checks nothing for null, so a null
   * provider shows up only later, when get() dereferences it.
   */
  public PresenterFactory(
      Provider<Logger> loggerProvider,
      Provider<TextFormatter> stringFormatUtilsProvider,
      Provider<TranslationsProvider> translationsProviderProvider,
      Provider<GetCreditLimitInteractor> getCreditLimitInteractorProvider,
      Provider<Storage> propertyValidationExceptionHandlerProvider,
      Provider<GetCreditLimitSettingsInteractor> getCreditLimitSettingsEntityInteractorProvider,
      Provider<SaveCreditLimitSettingsInteractor> saveCreditLimitSettingsEntityInteractorProvider,
      Provider<DashboardNavigation> dashboardFragmentListenerProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider) {
    this.loggerProvider = loggerProvider;
    this.stringFormatUtilsProvider = stringFormatUtilsProvider;
    this.translationsProviderProvider = translationsProviderProvider;
    this.getCreditLimitInteractorProvider = getCreditLimitInteractorProvider;
    this.propertyValidationExceptionHandlerProvider = propertyValidationExceptionHandlerProvider;
    this.getCreditLimitSettingsEntityInteractorProvider = getCreditLimitSettingsEntityInteractorProvider;
    this.saveCreditLimitSettingsEntityInteractorProvider = saveCreditLimitSettingsEntityInteractorProvider;
    this.dashboardFragmentListenerProvider = dashboardFragmentListenerProvider;
    this.deepLinkHandlerProvider = deepLinkHandlerProvider;
  }

  /**
   * Static counterpart of the constructor with the same parameter order; it returns a new factory
   * on every call.
   */
  public static PresenterFactory create(
      Provider<Logger> loggerProvider,
      Provider<TextFormatter> stringFormatUtilsProvider,
      Provider<TranslationsProvider> translationsProviderProvider,
      Provider<GetCreditLimitInteractor> getCreditLimitInteractorProvider,
      Provider<Storage> propertyValidationExceptionHandlerProvider,
      Provider<GetCreditLimitSettingsInteractor> getCreditLimitSettingsEntityInteractorProvider,
      Provider<SaveCreditLimitSettingsInteractor> saveCreditLimitSettingsEntityInteractorProvider,
      Provider<DashboardNavigation> dashboardFragmentListenerProvider,
      Provider<DeepLinkHandler> deepLinkHandlerProvider) {
    return new PresenterFactory(loggerProvider, stringFormatUtilsProvider, translationsProviderProvider, getCreditLimitInteractorProvider, propertyValidationExceptionHandlerProvider, getCreditLimitSettingsEntityInteractorProvider, saveCreditLimitSettingsEntityInteractorProvider, dashboardFragmentListenerProvider, deepLinkHandlerProvider);
  }

  /**
   * Usable without a factory when the caller already holds all nine dependencies. The arguments go
   * to the CreditLimitViewModel constructor in the order received, so reordering parameters here
   * means reordering them in get() and at every caller.
   */
  public static CreditLimitViewModel provide(
      Logger logger,
      TextFormatter stringFormatUtils,
      TranslationsProvider translationsProvider,
      GetCreditLimitInteractor getCreditLimitInteractor,
      Storage propertyValidationExceptionHandler,
      GetCreditLimitSettingsInteractor getCreditLimitSettingsEntityInteractor,
      SaveCreditLimitSettingsInteractor saveCreditLimitSettingsEntityInteractor,
      DashboardNavigation dashboardFragmentListener,
      DeepLinkHandler deepLinkHandler) {
    return new CreditLimitViewModel(logger, stringFormatUtils, translationsProvider, getCreditLimitInteractor, propertyValidationExceptionHandler, getCreditLimitSettingsEntityInteractor, saveCreditLimitSettingsEntityInteractor, dashboardFragmentListener, deepLinkHandler);
  }

  @Override
  public CreditLimitViewModel get() {
    // Each Provider is queried exactly once per call, left to right in field order, so any side
    // effect of a provider happens in that order.
    return provide(loggerProvider.get(), stringFormatUtilsProvider.get(), translationsProviderProvider.get(), getCreditLimitInteractorProvider.get(), propertyValidationExceptionHandlerProvider.get(), getCreditLimitSettingsEntityInteractorProvider.get(), saveCreditLimitSettingsEntityInteractorProvider.get(), dashboardFragmentListenerProvider.get(), deepLinkHandlerProvider.get());
  }
}
