/*
 * Supplies DashboardViewModel instances. The constructor stores nineteen providers, and each get()
 * resolves every one and passes the values to newInstance, which forwards them to the
 * DashboardViewModel constructor. Most field names do not describe what they hold, so go by each
 * field's type, and by its position in the argument lists, which decides where it lands in the
 * view model. Nothing is cached, so every get() constructs a new view model.
 */
package app.dashboard.providers;

import javax.inject.Provider;

import app.deeplink.DeepLinkHandler;
import app.di.providers.ListenerRegistry;
import app.di.session.GetPeldeRioInteractor;
import app.dashboard.inject.LastUpdateInteractor;
import app.interactors.GetSelectedBillingAccountInteractor;
import app.logging.Logger;
import app.notices.GetUnreadNoticesCountInteractor;
import app.notifications.injection.PushNotificationPermissionRequiredInteractor;
import app.repository.factory.GetShouldReviewPromptedInteractor;
import app.repository.factory.SetReviewPromptedInteractor;
import app.storage.Storage;
import app.brirara.inject.GetFeatureInteractor;
import dashboard.GetTabsInteractor;
import featureflags.FeatureFlags;
import insurance.ActivateAnytimeInsuranceInteractor;
import msisdn.GetSelectedMsisdnOptionInteractor;
import dagger.internal.Factory;

public final class CoreDependenciesFactory implements Factory<DashboardViewModel> {
  /**
   * Holds the Logger provider despite its name; the Logger becomes the view model's first
   * constructor argument.
   */
  private final Provider<Logger> appContext;

  /**
   * Holds the GetSelectedBillingAccountInteractor provider, the second constructor argument.
   */
  private final Provider<GetSelectedBillingAccountInteractor> networkClient;

  /**
   * Holds the GetSelectedMsisdnOptionInteractor provider, the third argument.
   */
  private final Provider<GetSelectedMsisdnOptionInteractor> storageClient;

  /**
   * Holds the Storage provider, the fourth argument.
   */
  private final Provider<Storage> preferencesStore;

  /**
   * Holds the GetPaymentStatusInteractor provider. ServiceFactory in this package is a factory for
   * that type.
   */
  private final Provider<GetPaymentStatusInteractor> serviceFactory;

  /**
   * Holds the GetTabsInteractor provider.
   */
  private final Provider<GetTabsInteractor> eventBus;

  /**
   * Holds the UpdateUserDataInteractor provider. RepositoryFactory in this package builds that
   * type.
   */
  private final Provider<UpdateUserDataInteractor> repositoryFactory;

  /**
   * Holds the GetShouldReviewPromptedInteractor provider; cacheB carries the
   * SetReviewPromptedInteractor.
   */
  private final Provider<GetShouldReviewPromptedInteractor> cacheA;

  private final Provider<SetReviewPromptedInteractor> cacheB;

  /**
   * Holds the GetPeldeRioInteractor provider.
   */
  private final Provider<GetPeldeRioInteractor> settingsStore;

  /**
   * Holds the ClearCacheInteractor provider, the type that ClearCacheInteractorFactory in this
   * package builds.
   */
  private final Provider<ClearCacheInteractor> dataSource;

  /**
   * Holds the GetUnreadNoticesCountInteractor provider.
   */
  private final Provider<GetUnreadNoticesCountInteractor> apiClient;

  /**
   * Holds the PushNotificationPermissionRequiredInteractor provider.
   */
  private final Provider<PushNotificationPermissionRequiredInteractor> tokenStore;

  /**
   * Holds the ListenerRegistry provider, not a time source.
   */
  private final Provider<ListenerRegistry> clock;

  /**
   * Holds the LastUpdateInteractor provider, not a Logger; the Logger is in appContext.
   */
  private final Provider<LastUpdateInteractor> logger;

  /**
   * Holds the GetFeatureInteractor provider.
   */
  private final Provider<GetFeatureInteractor> resourceProvider;

  /**
   * Holds the DeepLinkHandler provider.
   */
  private final Provider<DeepLinkHandler> analytics;

  /**
   * Holds the ActivateAnytimeInsuranceInteractor provider.
   */
  private final Provider<ActivateAnytimeInsuranceInteractor> configStore;

  /**
   * Holds the FeatureFlags provider, the last constructor argument.
   */
  private final Provider<FeatureFlags> featureFlags;

  public CoreDependenciesFactory(Provider<Logger> appContext,
      Provider<GetSelectedBillingAccountInteractor> networkClient,
      Provider<GetSelectedMsisdnOptionInteractor> storageClient,
      Provider<Storage> preferencesStore, Provider<GetPaymentStatusInteractor> serviceFactory,
      Provider<GetTabsInteractor> eventBus, Provider<UpdateUserDataInteractor> repositoryFactory,
      Provider<GetShouldReviewPromptedInteractor> cacheA,
      Provider<SetReviewPromptedInteractor> cacheB, Provider<GetPeldeRioInteractor> settingsStore,
      Provider<ClearCacheInteractor> dataSource,
      Provider<GetUnreadNoticesCountInteractor> apiClient,
      Provider<PushNotificationPermissionRequiredInteractor> tokenStore,
      Provider<ListenerRegistry> clock, Provider<LastUpdateInteractor> logger,
      Provider<GetFeatureInteractor> resourceProvider, Provider<DeepLinkHandler> analytics,
      Provider<ActivateAnytimeInsuranceInteractor> configStore,
      Provider<FeatureFlags> featureFlags) {
    this.appContext = appContext;
    this.networkClient = networkClient;
    this.storageClient = storageClient;
    this.preferencesStore = preferencesStore;
    this.serviceFactory = serviceFactory;
    this.eventBus = eventBus;
    this.repositoryFactory = repositoryFactory;
    this.cacheA = cacheA;
    this.cacheB = cacheB;
    this.settingsStore = settingsStore;
    this.dataSource = dataSource;
    this.apiClient = apiClient;
    this.tokenStore = tokenStore;
    this.clock = clock;
    this.logger = logger;
    this.resourceProvider = resourceProvider;
    this.analytics = analytics;
    this.configStore = configStore;
    this.featureFlags = featureFlags;
  }

  @Override
  public DashboardViewModel get() {
    // Every provider is resolved on every call, in the constructor's parameter order. An exception
    // from any provider propagates out of get(), and no view model is created.
    return newInstance(appContext.get(), networkClient.get(), storageClient.get(), preferencesStore.get(), serviceFactory.get(), eventBus.get(), repositoryFactory.get(), cacheA.get(), cacheB.get(), settingsStore.get(), dataSource.get(), apiClient.get(), tokenStore.get(), clock.get(), logger.get(), resourceProvider.get(), analytics.get(), configStore.get(), featureFlags.get());
  }

  /**
   * Does the same as calling the constructor. Its parameter order matches the constructor and
   * newInstance, so any change to the view model's signature must be made in all three.
   */
  public static CoreDependenciesFactory create(Provider<Logger> appContext,
      Provider<GetSelectedBillingAccountInteractor> networkClient,
      Provider<GetSelectedMsisdnOptionInteractor> storageClient,
      Provider<Storage> preferencesStore, Provider<GetPaymentStatusInteractor> serviceFactory,
      Provider<GetTabsInteractor> eventBus, Provider<UpdateUserDataInteractor> repositoryFactory,
      Provider<GetShouldReviewPromptedInteractor> cacheA,
      Provider<SetReviewPromptedInteractor> cacheB, Provider<GetPeldeRioInteractor> settingsStore,
      Provider<ClearCacheInteractor> dataSource,
      Provider<GetUnreadNoticesCountInteractor> apiClient,
      Provider<PushNotificationPermissionRequiredInteractor> tokenStore,
      Provider<ListenerRegistry> clock, Provider<LastUpdateInteractor> logger,
      Provider<GetFeatureInteractor> resourceProvider, Provider<DeepLinkHandler> analytics,
      Provider<ActivateAnytimeInsuranceInteractor> configStore,
      Provider<FeatureFlags> featureFlags) {
    return new CoreDependenciesFactory(appContext, networkClient, storageClient, preferencesStore, serviceFactory, eventBus, repositoryFactory, cacheA, cacheB, settingsStore, dataSource, apiClient, tokenStore, clock, logger, resourceProvider, analytics, configStore, featureFlags);
  }

  /**
   * Lets a caller that already holds all nineteen dependencies build the view model directly,
   * without going through providers.
   */
  public static DashboardViewModel newInstance(Logger appContext,
      GetSelectedBillingAccountInteractor networkClient,
      GetSelectedMsisdnOptionInteractor storageClient, Storage preferencesStore,
      GetPaymentStatusInteractor serviceFactory, GetTabsInteractor eventBus,
      UpdateUserDataInteractor repositoryFactory, GetShouldReviewPromptedInteractor cacheA,
      SetReviewPromptedInteractor cacheB, GetPeldeRioInteractor settingsStore,
      ClearCacheInteractor dataSource, GetUnreadNoticesCountInteractor apiClient,
      PushNotificationPermissionRequiredInteractor tokenStore, ListenerRegistry clock,
      LastUpdateInteractor logger, GetFeatureInteractor resourceProvider, DeepLinkHandler analytics,
      ActivateAnytimeInsuranceInteractor configStore, FeatureFlags featureFlags) {
    return new DashboardViewModel(appContext, networkClient, storageClient, preferencesStore, serviceFactory, eventBus, repositoryFactory, cacheA, cacheB, settingsStore, dataSource, apiClient, tokenStore, clock, logger, resourceProvider, analytics, configStore, featureFlags);
  }
}
