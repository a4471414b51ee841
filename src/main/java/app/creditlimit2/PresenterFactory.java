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
 * Builds a new CreditLimitViewModel on each get() from nine providers. The field and parameter
 * names do not match the types they hold, so rely on the generic types.
 */
public final class PresenterFactory implements Factory<CreditLimitViewModel> {
  private final Provider<Logger> contextProvider;

  private final Provider<TextFormatter> repositoryProvider;

  private final Provider<TranslationsProvider> serviceProvider;

  private final Provider<GetCreditLimitInteractor> mapperProvider;

  private final Provider<Storage> gatewayProvider;

  private final Provider<GetCreditLimitSettingsInteractor> cacheProvider;

  private final Provider<SaveCreditLimitSettingsInteractor> clientProvider;

  private final Provider<DashboardNavigation> schedulerProvider;

  private final Provider<DeepLinkHandler> loggerProvider;

  public PresenterFactory(
      Provider<Logger> contextProvider,
      Provider<TextFormatter> repositoryProvider,
      Provider<TranslationsProvider> serviceProvider,
      Provider<GetCreditLimitInteractor> mapperProvider,
      Provider<Storage> gatewayProvider,
      Provider<GetCreditLimitSettingsInteractor> cacheProvider,
      Provider<SaveCreditLimitSettingsInteractor> clientProvider,
      Provider<DashboardNavigation> schedulerProvider,
      Provider<DeepLinkHandler> loggerProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.serviceProvider = serviceProvider;
    this.mapperProvider = mapperProvider;
    this.gatewayProvider = gatewayProvider;
    this.cacheProvider = cacheProvider;
    this.clientProvider = clientProvider;
    this.schedulerProvider = schedulerProvider;
    this.loggerProvider = loggerProvider;
  }

  public static PresenterFactory create(
      Provider<Logger> contextProvider,
      Provider<TextFormatter> repositoryProvider,
      Provider<TranslationsProvider> serviceProvider,
      Provider<GetCreditLimitInteractor> mapperProvider,
      Provider<Storage> gatewayProvider,
      Provider<GetCreditLimitSettingsInteractor> cacheProvider,
      Provider<SaveCreditLimitSettingsInteractor> clientProvider,
      Provider<DashboardNavigation> schedulerProvider,
      Provider<DeepLinkHandler> loggerProvider) {
    return new PresenterFactory(contextProvider, repositoryProvider, serviceProvider, mapperProvider, gatewayProvider, cacheProvider, clientProvider, schedulerProvider, loggerProvider);
  }

  public static CreditLimitViewModel provide(
      Logger context,
      TextFormatter repository,
      TranslationsProvider service,
      GetCreditLimitInteractor mapper,
      Storage gateway,
      GetCreditLimitSettingsInteractor cache,
      SaveCreditLimitSettingsInteractor client,
      DashboardNavigation scheduler,
      DeepLinkHandler logger) {
    // The arguments go by position: Logger, TextFormatter, TranslationsProvider,
    // GetCreditLimitInteractor, Storage, the settings getter, the settings saver,
    // DashboardNavigation, DeepLinkHandler. Keep this order when the constructor changes.
    return new CreditLimitViewModel(context, repository, service, mapper, gateway, cache, client, scheduler, logger);
  }

  @Override
  public CreditLimitViewModel get() {
    // Each get() calls all nine providers in constructor order; if one throws, no view model is
    // built.
    return provide(contextProvider.get(), repositoryProvider.get(), serviceProvider.get(), mapperProvider.get(), gatewayProvider.get(), cacheProvider.get(), clientProvider.get(), schedulerProvider.get(), loggerProvider.get());
  }
}
