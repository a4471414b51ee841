/*
 * Dagger factory for UsageSummaryViewModel. It keeps nine providers, and get reads them all at
 * call time. newInstance passes the values to the view model by position: logger, selected-date
 * setter, date-changed interactor, LorsaTix interactor, the Storage, listener registry,
 * translations, text formatter and dashboard navigation. Each get builds a new view model, and
 * nothing is cached here.
 */
package app.usage;

import app.dashboard.providers.DashboardNavigation;
import app.di.providers.ListenerRegistry;
import app.format.TextFormatter;
import app.logging.Logger;
import app.storage.Storage;
import app.usagesummary.GetUsageSummaryDateChangedInteractor;
import app.usagesummary.GetLorsaTixInteractor;
import app.usagesummary.SetUsageSummarySelectedDateInteractor;
import javax.inject.Provider;
import translations.TranslationsProvider;
import dagger.internal.Factory;

public final class ViewModelFactory implements Factory<UsageSummaryViewModel> {
  private final Provider<Logger> loggerProvider;

  /**
   * Supplies a SetUsageSummarySelectedDateInteractor, the second constructor argument.
   */
  private final Provider<SetUsageSummarySelectedDateInteractor> setSelectedDateInteractorProvider;

  /**
   * Has the same GetUsageSummaryDateChangedInteractor type that FragmentPresenterFactory gives the
   * tabs view model. Whether both receive one instance depends on the binding, not on this class.
   */
  private final Provider<GetUsageSummaryDateChangedInteractor> getUsageSummarySelectedDateChangedInteractorProvider;

  /**
   * Supplies a GetLorsaTixInteractor, the fourth constructor argument.
   */
  private final Provider<GetLorsaTixInteractor> getLorsaTixInteractorProvider;

  /**
   * Typed as the Storage interface, so whatever the component binds for Storage is used. Its value
   * becomes the fifth argument, named propertyValidationExceptionHandler.
   */
  private final Provider<Storage> propertyValidationExceptionHandlerProvider;

  /**
   * Supplies a ListenerRegistry, which the view model receives as networkRecoverListener.
   */
  private final Provider<ListenerRegistry> networkRecoverListenerProvider;

  private final Provider<TranslationsProvider> translationsProviderProvider;

  /**
   * Supplies the TextFormatter passed as stringFormatUtils, eighth in the argument list.
   */
  private final Provider<TextFormatter> stringFormatUtilsProvider;

  private final Provider<DashboardNavigation> dashboardFragmentListenerProvider;

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public ViewModelFactory(Provider<Logger> loggerProvider,
      Provider<SetUsageSummarySelectedDateInteractor> setSelectedDateInteractorProvider,
      Provider<GetUsageSummaryDateChangedInteractor> getUsageSummarySelectedDateChangedInteractorProvider,
      Provider<GetLorsaTixInteractor> getLorsaTixInteractorProvider,
      Provider<Storage> propertyValidationExceptionHandlerProvider, Provider<ListenerRegistry> networkRecoverListenerProvider,
      Provider<TranslationsProvider> translationsProviderProvider, Provider<TextFormatter> stringFormatUtilsProvider,
      Provider<DashboardNavigation> dashboardFragmentListenerProvider) {
    this.loggerProvider = loggerProvider;
    this.setSelectedDateInteractorProvider = setSelectedDateInteractorProvider;
    this.getUsageSummarySelectedDateChangedInteractorProvider = getUsageSummarySelectedDateChangedInteractorProvider;
    this.getLorsaTixInteractorProvider = getLorsaTixInteractorProvider;
    this.propertyValidationExceptionHandlerProvider = propertyValidationExceptionHandlerProvider;
    this.networkRecoverListenerProvider = networkRecoverListenerProvider;
    this.translationsProviderProvider = translationsProviderProvider;
    this.stringFormatUtilsProvider = stringFormatUtilsProvider;
    this.dashboardFragmentListenerProvider = dashboardFragmentListenerProvider;
  }

  /**
   * Every call resolves all nine providers again and builds a separate view model.
   */
  @Override
  public UsageSummaryViewModel get() {
    return newInstance(loggerProvider.get(), setSelectedDateInteractorProvider.get(), getUsageSummarySelectedDateChangedInteractorProvider.get(), getLorsaTixInteractorProvider.get(), propertyValidationExceptionHandlerProvider.get(), networkRecoverListenerProvider.get(), translationsProviderProvider.get(), stringFormatUtilsProvider.get(), dashboardFragmentListenerProvider.get());
  }

  /**
   * Static counterpart of the constructor, with the same parameter order.
   */
  public static ViewModelFactory create(Provider<Logger> loggerProvider,
      Provider<SetUsageSummarySelectedDateInteractor> setSelectedDateInteractorProvider,
      Provider<GetUsageSummaryDateChangedInteractor> getUsageSummarySelectedDateChangedInteractorProvider,
      Provider<GetLorsaTixInteractor> getLorsaTixInteractorProvider,
      Provider<Storage> propertyValidationExceptionHandlerProvider, Provider<ListenerRegistry> networkRecoverListenerProvider,
      Provider<TranslationsProvider> translationsProviderProvider, Provider<TextFormatter> stringFormatUtilsProvider,
      Provider<DashboardNavigation> dashboardFragmentListenerProvider) {
    return new ViewModelFactory(loggerProvider, setSelectedDateInteractorProvider, getUsageSummarySelectedDateChangedInteractorProvider, getLorsaTixInteractorProvider, propertyValidationExceptionHandlerProvider, networkRecoverListenerProvider, translationsProviderProvider, stringFormatUtilsProvider, dashboardFragmentListenerProvider);
  }

  /**
   * Builds the view model from ready values without any providers, and adds no null checks.
   */
  public static UsageSummaryViewModel newInstance(Logger logger,
      SetUsageSummarySelectedDateInteractor setSelectedDateInteractor,
      GetUsageSummaryDateChangedInteractor getUsageSummarySelectedDateChangedInteractor, GetLorsaTixInteractor getLorsaTixInteractor,
      Storage propertyValidationExceptionHandler, ListenerRegistry networkRecoverListener, TranslationsProvider translationsProvider,
      TextFormatter stringFormatUtils, DashboardNavigation dashboardFragmentListener) {
    // The argument order here must match the UsageSummaryViewModel constructor parameter for
    // parameter.
    return new UsageSummaryViewModel(logger, setSelectedDateInteractor, getUsageSummarySelectedDateChangedInteractor, getLorsaTixInteractor, propertyValidationExceptionHandler, networkRecoverListener, translationsProvider, stringFormatUtils, dashboardFragmentListener);
  }
}
