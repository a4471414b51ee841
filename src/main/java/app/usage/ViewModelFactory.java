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

/**
 * Builds UsageSummaryViewModel from nine providers. Every get resolves each provider and
 * constructs a new view model.
 */
public final class ViewModelFactory implements Factory<UsageSummaryViewModel> {
  private final Provider<Logger> clientProvider;

  private final Provider<SetUsageSummarySelectedDateInteractor> repositoryProvider;

  private final Provider<GetUsageSummaryDateChangedInteractor> dataSourceProvider;

  private final Provider<GetLorsaTixInteractor> storageProvider;

  private final Provider<Storage> cacheProvider;

  private final Provider<ListenerRegistry> analyticsProvider;

  private final Provider<TranslationsProvider> settingsProvider;

  private final Provider<TextFormatter> presenterProvider;

  private final Provider<DashboardNavigation> resourcesProvider;

  public ViewModelFactory(Provider<Logger> clientProvider,
      Provider<SetUsageSummarySelectedDateInteractor> repositoryProvider,
      Provider<GetUsageSummaryDateChangedInteractor> dataSourceProvider,
      Provider<GetLorsaTixInteractor> storageProvider,
      Provider<Storage> cacheProvider, Provider<ListenerRegistry> analyticsProvider,
      Provider<TranslationsProvider> settingsProvider, Provider<TextFormatter> presenterProvider,
      Provider<DashboardNavigation> resourcesProvider) {
    this.clientProvider = clientProvider;
    this.repositoryProvider = repositoryProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.storageProvider = storageProvider;
    this.cacheProvider = cacheProvider;
    this.analyticsProvider = analyticsProvider;
    this.settingsProvider = settingsProvider;
    this.presenterProvider = presenterProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public UsageSummaryViewModel get() {
    // cacheProvider supplies the Storage and storageProvider supplies the preview interactor. When
    // rewiring, pass each provider by its type.
    return newInstance(clientProvider.get(), repositoryProvider.get(), dataSourceProvider.get(), storageProvider.get(), cacheProvider.get(), analyticsProvider.get(), settingsProvider.get(), presenterProvider.get(), resourcesProvider.get());
  }

  public static ViewModelFactory create(Provider<Logger> clientProvider,
      Provider<SetUsageSummarySelectedDateInteractor> repositoryProvider,
      Provider<GetUsageSummaryDateChangedInteractor> dataSourceProvider,
      Provider<GetLorsaTixInteractor> storageProvider,
      Provider<Storage> cacheProvider, Provider<ListenerRegistry> analyticsProvider,
      Provider<TranslationsProvider> settingsProvider, Provider<TextFormatter> presenterProvider,
      Provider<DashboardNavigation> resourcesProvider) {
    return new ViewModelFactory(clientProvider, repositoryProvider, dataSourceProvider, storageProvider, cacheProvider, analyticsProvider, settingsProvider, presenterProvider, resourcesProvider);
  }

  /**
   * Static, so callers can build the view model from ready values without providers.
   */
  public static UsageSummaryViewModel newInstance(Logger client,
      SetUsageSummarySelectedDateInteractor repository,
      GetUsageSummaryDateChangedInteractor dataSource, GetLorsaTixInteractor storage,
      Storage cache, ListenerRegistry analytics, TranslationsProvider settings,
      TextFormatter presenter, DashboardNavigation resources) {
    return new UsageSummaryViewModel(client, repository, dataSource, storage, cache, analytics, settings, presenter, resources);
  }
}
