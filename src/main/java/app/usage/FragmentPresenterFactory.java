/*
 * Dagger factory for UsageSummaryTabsViewModel. It keeps ten providers, and on each get it reads
 * all of them and passes the values to newInstance. newInstance calls the view model constructor
 * in a fixed order: logger, detailed-summary interactor, previous-month request interactor,
 * date-changed interactor, full-version link interactor, translations, listener registry, text
 * formatter, usage-summary format utils and dashboard navigation. No view model is cached here.
 */
package app.usage;

import app.dashboard.providers.DashboardNavigation;
import app.di.providers.ListenerRegistry;
import app.format.TextFormatter;
import app.interactors.GetLinkToFullVersionInteractor;
import app.logging.Logger;
import app.usagesummary.GetUsageSummaryDateChangedInteractor;
import app.usagesummary.GetUsageSummaryDetailedInteractor;
import app.usagesummary.RequestPreviousMonthUsageSummaryInteractor;
import javax.inject.Provider;
import translations.TranslationsProvider;
import dagger.internal.Factory;

public final class FragmentPresenterFactory implements Factory<UsageSummaryTabsViewModel> {
  private final Provider<Logger> loggerProvider;

  private final Provider<GetUsageSummaryDetailedInteractor> getUsageSummaryDetailedInteractorProvider;

  /**
   * Holds a RequestPreviousMonthUsageSummaryInteractor, whose value becomes the third constructor
   * argument.
   */
  private final Provider<RequestPreviousMonthUsageSummaryInteractor> getUsageSummaryDetailedPreviousMonthInteractorProvider;

  /**
   * Holds a GetUsageSummaryDateChangedInteractor, passed as the fourth argument. ViewModelFactory
   * takes the same type.
   */
  private final Provider<GetUsageSummaryDateChangedInteractor> getUsageSummarySelectedDateChangedInteractorProvider;

  private final Provider<GetLinkToFullVersionInteractor> getLinkToFullVersionInteractorProvider;

  /**
   * Supplies the TranslationsProvider, passed sixth.
   */
  private final Provider<TranslationsProvider> translationsProviderProvider;

  /**
   * Supplies a ListenerRegistry, which the view model receives as networkRecoverListener.
   */
  private final Provider<ListenerRegistry> networkRecoverListenerProvider;

  /**
   * Supplies the TextFormatter passed as stringFormatUtils. The fragment injectors assign this
   * same type to fragments.
   */
  private final Provider<TextFormatter> stringFormatUtilsProvider;

  /**
   * ApiFactory can supply this, and its get creates a new UsageSummaryStringFormatUtils on each
   * call.
   */
  private final Provider<UsageSummaryStringFormatUtils> usageSummaryStringFormatUtilsProvider;

  /**
   * Supplies the DashboardNavigation handed over as dashboardFragmentListener, the last argument.
   */
  private final Provider<DashboardNavigation> dashboardFragmentListenerProvider;

  /**
   * Only stores the providers. Nothing is resolved here, so building this factory never triggers
   * construction of its dependencies.
   */
  public FragmentPresenterFactory(Provider<Logger> loggerProvider,
      Provider<GetUsageSummaryDetailedInteractor> getUsageSummaryDetailedInteractorProvider,
      Provider<RequestPreviousMonthUsageSummaryInteractor> getUsageSummaryDetailedPreviousMonthInteractorProvider,
      Provider<GetUsageSummaryDateChangedInteractor> getUsageSummarySelectedDateChangedInteractorProvider,
      Provider<GetLinkToFullVersionInteractor> getLinkToFullVersionInteractorProvider,
      Provider<TranslationsProvider> translationsProviderProvider, Provider<ListenerRegistry> networkRecoverListenerProvider,
      Provider<TextFormatter> stringFormatUtilsProvider,
      Provider<UsageSummaryStringFormatUtils> usageSummaryStringFormatUtilsProvider,
      Provider<DashboardNavigation> dashboardFragmentListenerProvider) {
    this.loggerProvider = loggerProvider;
    this.getUsageSummaryDetailedInteractorProvider = getUsageSummaryDetailedInteractorProvider;
    this.getUsageSummaryDetailedPreviousMonthInteractorProvider = getUsageSummaryDetailedPreviousMonthInteractorProvider;
    this.getUsageSummarySelectedDateChangedInteractorProvider = getUsageSummarySelectedDateChangedInteractorProvider;
    this.getLinkToFullVersionInteractorProvider = getLinkToFullVersionInteractorProvider;
    this.translationsProviderProvider = translationsProviderProvider;
    this.networkRecoverListenerProvider = networkRecoverListenerProvider;
    this.stringFormatUtilsProvider = stringFormatUtilsProvider;
    this.usageSummaryStringFormatUtilsProvider = usageSummaryStringFormatUtilsProvider;
    this.dashboardFragmentListenerProvider = dashboardFragmentListenerProvider;
  }

  /**
   * Each call resolves every provider again and builds a new view model. Two calls give two view
   * models, which share dependencies only if the providers return shared instances.
   */
  @Override
  public UsageSummaryTabsViewModel get() {
    return newInstance(loggerProvider.get(), getUsageSummaryDetailedInteractorProvider.get(), getUsageSummaryDetailedPreviousMonthInteractorProvider.get(), getUsageSummarySelectedDateChangedInteractorProvider.get(), getLinkToFullVersionInteractorProvider.get(), translationsProviderProvider.get(), networkRecoverListenerProvider.get(), stringFormatUtilsProvider.get(), usageSummaryStringFormatUtilsProvider.get(), dashboardFragmentListenerProvider.get());
  }

  /**
   * Static counterpart of the constructor, with the same parameter order.
   */
  public static FragmentPresenterFactory create(Provider<Logger> loggerProvider,
      Provider<GetUsageSummaryDetailedInteractor> getUsageSummaryDetailedInteractorProvider,
      Provider<RequestPreviousMonthUsageSummaryInteractor> getUsageSummaryDetailedPreviousMonthInteractorProvider,
      Provider<GetUsageSummaryDateChangedInteractor> getUsageSummarySelectedDateChangedInteractorProvider,
      Provider<GetLinkToFullVersionInteractor> getLinkToFullVersionInteractorProvider,
      Provider<TranslationsProvider> translationsProviderProvider, Provider<ListenerRegistry> networkRecoverListenerProvider,
      Provider<TextFormatter> stringFormatUtilsProvider,
      Provider<UsageSummaryStringFormatUtils> usageSummaryStringFormatUtilsProvider,
      Provider<DashboardNavigation> dashboardFragmentListenerProvider) {
    return new FragmentPresenterFactory(loggerProvider, getUsageSummaryDetailedInteractorProvider, getUsageSummaryDetailedPreviousMonthInteractorProvider, getUsageSummarySelectedDateChangedInteractorProvider, getLinkToFullVersionInteractorProvider, translationsProviderProvider, networkRecoverListenerProvider, stringFormatUtilsProvider, usageSummaryStringFormatUtilsProvider, dashboardFragmentListenerProvider);
  }

  /**
   * Builds the view model directly from ready values, with no providers involved. It performs no
   * null checks of its own.
   */
  public static UsageSummaryTabsViewModel newInstance(Logger logger,
      GetUsageSummaryDetailedInteractor getUsageSummaryDetailedInteractor,
      RequestPreviousMonthUsageSummaryInteractor getUsageSummaryDetailedPreviousMonthInteractor,
      GetUsageSummaryDateChangedInteractor getUsageSummarySelectedDateChangedInteractor,
      GetLinkToFullVersionInteractor getLinkToFullVersionInteractor, TranslationsProvider translationsProvider,
      ListenerRegistry networkRecoverListener, TextFormatter stringFormatUtils, UsageSummaryStringFormatUtils usageSummaryStringFormatUtils,
      DashboardNavigation dashboardFragmentListener) {
    // The argument order here must match the UsageSummaryTabsViewModel constructor parameter for
    // parameter.
    return new UsageSummaryTabsViewModel(logger, getUsageSummaryDetailedInteractor, getUsageSummaryDetailedPreviousMonthInteractor, getUsageSummarySelectedDateChangedInteractor, getLinkToFullVersionInteractor, translationsProvider, networkRecoverListener, stringFormatUtils, usageSummaryStringFormatUtils, dashboardFragmentListener);
  }
}
