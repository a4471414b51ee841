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

/**
 * Builds UsageSummaryTabsViewModel from ten providers. It resolves all of them and constructs a
 * new view model on every get.
 */
public final class FragmentPresenterFactory implements Factory<UsageSummaryTabsViewModel> {
  private final Provider<Logger> clientProvider;

  private final Provider<GetUsageSummaryDetailedInteractor> repositoryProvider;

  private final Provider<RequestPreviousMonthUsageSummaryInteractor> dataSourceProvider;

  private final Provider<GetUsageSummaryDateChangedInteractor> storageProvider;

  private final Provider<GetLinkToFullVersionInteractor> resourcesProvider;

  private final Provider<TranslationsProvider> settingsProvider;

  private final Provider<ListenerRegistry> analyticsProvider;

  private final Provider<TextFormatter> presenterProvider;

  /**
   * Supplies the UsageSummaryStringFormatUtils that is passed to the view model as its ninth
   * argument.
   */
  private final Provider<UsageSummaryStringFormatUtils> contextProvider;

  private final Provider<DashboardNavigation> resultsProvider;

  public FragmentPresenterFactory(Provider<Logger> clientProvider,
      Provider<GetUsageSummaryDetailedInteractor> repositoryProvider,
      Provider<RequestPreviousMonthUsageSummaryInteractor> dataSourceProvider,
      Provider<GetUsageSummaryDateChangedInteractor> storageProvider,
      Provider<GetLinkToFullVersionInteractor> resourcesProvider,
      Provider<TranslationsProvider> settingsProvider, Provider<ListenerRegistry> analyticsProvider,
      Provider<TextFormatter> presenterProvider,
      Provider<UsageSummaryStringFormatUtils> contextProvider,
      Provider<DashboardNavigation> resultsProvider) {
    this.clientProvider = clientProvider;
    this.repositoryProvider = repositoryProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.storageProvider = storageProvider;
    this.resourcesProvider = resourcesProvider;
    this.settingsProvider = settingsProvider;
    this.analyticsProvider = analyticsProvider;
    this.presenterProvider = presenterProvider;
    this.contextProvider = contextProvider;
    this.resultsProvider = resultsProvider;
  }

  @Override
  public UsageSummaryTabsViewModel get() {
    // The order follows the constructor: logger; detailed, previous-month, date-changed and
    // full-version-link interactors; translations; listener registry; formatter; format utils;
    // navigation.
    return newInstance(clientProvider.get(), repositoryProvider.get(), dataSourceProvider.get(), storageProvider.get(), resourcesProvider.get(), settingsProvider.get(), analyticsProvider.get(), presenterProvider.get(), contextProvider.get(), resultsProvider.get());
  }

  public static FragmentPresenterFactory create(Provider<Logger> clientProvider,
      Provider<GetUsageSummaryDetailedInteractor> repositoryProvider,
      Provider<RequestPreviousMonthUsageSummaryInteractor> dataSourceProvider,
      Provider<GetUsageSummaryDateChangedInteractor> storageProvider,
      Provider<GetLinkToFullVersionInteractor> resourcesProvider,
      Provider<TranslationsProvider> settingsProvider, Provider<ListenerRegistry> analyticsProvider,
      Provider<TextFormatter> presenterProvider,
      Provider<UsageSummaryStringFormatUtils> contextProvider,
      Provider<DashboardNavigation> resultsProvider) {
    return new FragmentPresenterFactory(clientProvider, repositoryProvider, dataSourceProvider, storageProvider, resourcesProvider, settingsProvider, analyticsProvider, presenterProvider, contextProvider, resultsProvider);
  }

  /**
   * Static entry point for building the view model from ready values without providers.
   */
  public static UsageSummaryTabsViewModel newInstance(Logger client,
      GetUsageSummaryDetailedInteractor repository,
      RequestPreviousMonthUsageSummaryInteractor dataSource,
      GetUsageSummaryDateChangedInteractor storage,
      GetLinkToFullVersionInteractor resources, TranslationsProvider settings,
      ListenerRegistry analytics, TextFormatter presenter, UsageSummaryStringFormatUtils context,
      DashboardNavigation results) {
    return new UsageSummaryTabsViewModel(client, repository, dataSource, storage, resources, settings, analytics, presenter, context, results);
  }
}
