/*
 * Assembles a BlockingViewModel from ten dependencies: a logger, GetServiceBlockingInteractor,
 * storage, a ListenerRegistry, BlockServiceInteractor, UnblockServiceInteractor,
 * GetLinkToFullVersionInteractor, translations, DashboardNavigation and a TextFormatter. Each is
 * held as a Provider. get() resolves all ten in constructor order and passes them through the
 * static provide method to the view model's constructor. The constructor, create, get and provide
 * all take the dependencies in one order, and that order must match the BlockingViewModel
 * constructor.
 */
package app.blocking;

import app.dashboard.providers.DashboardNavigation;

import app.di.providers.ListenerRegistry;

import app.format.TextFormatter;

import app.interactors.GetLinkToFullVersionInteractor;

import app.logging.Logger;

import app.storage.Storage;

import javax.inject.Provider;

import translations.TranslationsProvider;

import dagger.internal.Factory;

public final class ScreenStateProvider implements Factory<BlockingViewModel> {
  private final Provider<Logger> loggerProvider;

  private final Provider<GetServiceBlockingInteractor> getServiceBlockingInteractorProvider;

  private final Provider<Storage> storageProvider;

  /**
   * The ListenerRegistry type here is the one imported from app.di.providers. A single-type import
   * takes precedence over the app.blocking interface of the same name, so changing the import
   * changes which binding this factory requires.
   */
  private final Provider<ListenerRegistry> networkRecoverListenerProvider;

  private final Provider<BlockServiceInteractor> blockServiceInteractorProvider;

  private final Provider<UnblockServiceInteractor> unblockServiceInteractorProvider;

  private final Provider<GetLinkToFullVersionInteractor> getLinkToFullVersionInteractorProvider;

  private final Provider<TranslationsProvider> translationsProvider;

  private final Provider<DashboardNavigation> dashboardNavigationProvider;

  private final Provider<TextFormatter> textFormatterProvider;

  public ScreenStateProvider(Provider<Logger> loggerProvider,
      Provider<GetServiceBlockingInteractor> getServiceBlockingInteractorProvider,
      Provider<Storage> storageProvider, Provider<ListenerRegistry> networkRecoverListenerProvider,
      Provider<BlockServiceInteractor> blockServiceInteractorProvider,
      Provider<UnblockServiceInteractor> unblockServiceInteractorProvider,
      Provider<GetLinkToFullVersionInteractor> getLinkToFullVersionInteractorProvider,
      Provider<TranslationsProvider> translationsProvider,
      Provider<DashboardNavigation> dashboardNavigationProvider,
      Provider<TextFormatter> textFormatterProvider) {
    this.loggerProvider = loggerProvider;
    this.getServiceBlockingInteractorProvider = getServiceBlockingInteractorProvider;
    this.storageProvider = storageProvider;
    this.networkRecoverListenerProvider = networkRecoverListenerProvider;
    this.blockServiceInteractorProvider = blockServiceInteractorProvider;
    this.unblockServiceInteractorProvider = unblockServiceInteractorProvider;
    this.getLinkToFullVersionInteractorProvider = getLinkToFullVersionInteractorProvider;
    this.translationsProvider = translationsProvider;
    this.dashboardNavigationProvider = dashboardNavigationProvider;
    this.textFormatterProvider = textFormatterProvider;
  }

  /**
   * Every call resolves all ten providers anew and constructs a new view model; this class caches
   * none of the results.
   */
  @Override
  public BlockingViewModel get() {
    return provide(loggerProvider.get(), getServiceBlockingInteractorProvider.get(), storageProvider.get(), networkRecoverListenerProvider.get(), blockServiceInteractorProvider.get(), unblockServiceInteractorProvider.get(), getLinkToFullVersionInteractorProvider.get(), translationsProvider.get(), dashboardNavigationProvider.get(), textFormatterProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the ten providers in exactly the order the
   * constructor stores them.
   */
  public static ScreenStateProvider create(Provider<Logger> loggerProvider,
      Provider<GetServiceBlockingInteractor> getServiceBlockingInteractorProvider,
      Provider<Storage> storageProvider,
      Provider<ListenerRegistry> networkRecoverListenerProvider,
      Provider<BlockServiceInteractor> blockServiceInteractorProvider,
      Provider<UnblockServiceInteractor> unblockServiceInteractorProvider,
      Provider<GetLinkToFullVersionInteractor> getLinkToFullVersionInteractorProvider,
      Provider<TranslationsProvider> translationsProvider,
      Provider<DashboardNavigation> dashboardNavigationProvider,
      Provider<TextFormatter> textFormatterProvider) {
    return new ScreenStateProvider(loggerProvider, getServiceBlockingInteractorProvider, storageProvider, networkRecoverListenerProvider, blockServiceInteractorProvider, unblockServiceInteractorProvider, getLinkToFullVersionInteractorProvider, translationsProvider, dashboardNavigationProvider, textFormatterProvider);
  }

  /**
   * Usable without a factory instance when the ten values are already resolved. Unlike the
   * module-backed factories that wrap results in Preconditions.checkNotNull, it checks nothing, so
   * a null argument reaches the BlockingViewModel constructor as is.
   */
  public static BlockingViewModel provide(Logger logger,
      GetServiceBlockingInteractor getServiceBlockingInteractor, Storage storage,
      ListenerRegistry networkRecoverListener, BlockServiceInteractor blockServiceInteractor,
      UnblockServiceInteractor unblockServiceInteractor,
      GetLinkToFullVersionInteractor getLinkToFullVersionInteractor,
      TranslationsProvider translations,
      DashboardNavigation dashboardNavigation, TextFormatter textFormatter) {
    return new BlockingViewModel(logger, getServiceBlockingInteractor, storage, networkRecoverListener, blockServiceInteractor, unblockServiceInteractor, getLinkToFullVersionInteractor, translations, dashboardNavigation, textFormatter);
  }
}
