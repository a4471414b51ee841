/*
 * Builds the MivaVik view model for Dagger from twelve providers. The constructor only stores the
 * providers, and nothing is requested from them until get(). get() asks each provider once, in the
 * fixed order of the view model constructor, and passes the results through createInstance. Only
 * parameter order ties each provider to its constructor slot. Adding or moving a dependency
 * therefore means changing the fields, the constructor, create and createInstance together.
 */
package app.di.providers2;

import app.dashboard.providers.DashboardNavigation;
import app.di.providers.ListenerRegistry;
import app.logging.Logger;
import app.storage.Storage;
import country.CountryCodePrefixProvider;
import dagger.internal.Factory;
import javax.inject.Provider;
import tokens.MsisdnValidator;
import translations.TranslationsProvider;

/**
 * Twelve dependencies. Five of them are the types built by factories in this package:
 * GetMivaVikInteractor, MivaVikUseCase, MivaVikMapper, MivaVikStore and
 * MivaVikFactory.
 */
public final class MainScreenFactory implements Factory<MivaVikViewModel> {
  /**
   * First argument of the view model constructor, ahead of every other dependency.
   */
  private final Provider<Logger> logger;

  /**
   * Supplies a GetMivaVikInteractor, the second argument of the view model constructor.
   */
  private final Provider<GetMivaVikInteractor> mivaVikRepository;

  /**
   * Third constructor argument; MivaVikUseCase is the type ScreenFactory builds.
   */
  private final Provider<MivaVikUseCase> mivaVikUseCase;

  /**
   * Fourth argument; HomeFactory builds this type.
   */
  private final Provider<MivaVikMapper> mivaVikMapper;

  /**
   * Fifth argument; SettingsProviderFactory builds this type.
   */
  private final Provider<MivaVikStore> mivaVikStore;

  /**
   * Sixth argument; ProfileFactory builds this type.
   */
  private final Provider<MivaVikFactory> mivaVikFactory;

  /**
   * Seventh argument, imported from the app.di.providers package rather than this one.
   */
  private final Provider<ListenerRegistry> listenerRegistry;

  private final Provider<Storage> storage;

  private final Provider<TranslationsProvider> translationsProvider;

  private final Provider<MsisdnValidator> msisdnValidator;

  private final Provider<DashboardNavigation> dashboardNavigation;

  /**
   * Twelfth and last argument of the view model constructor.
   */
  private final Provider<CountryCodePrefixProvider> countryCodePrefixProvider;

  /**
   * Stores the twelve providers without calling any of them, so building the factory creates no
   * dependency; no provider is checked for null.
   */
  public MainScreenFactory(Provider<Logger> logger,
      Provider<GetMivaVikInteractor> mivaVikRepository,
      Provider<MivaVikUseCase> mivaVikUseCase,
      Provider<MivaVikMapper> mivaVikMapper, Provider<MivaVikStore> mivaVikStore,
      Provider<MivaVikFactory> mivaVikFactory,
      Provider<ListenerRegistry> listenerRegistry, Provider<Storage> storage,
      Provider<TranslationsProvider> translationsProvider,
      Provider<MsisdnValidator> msisdnValidator, Provider<DashboardNavigation> dashboardNavigation,
      Provider<CountryCodePrefixProvider> countryCodePrefixProvider) {
    this.logger = logger;
    this.mivaVikRepository = mivaVikRepository;
    this.mivaVikUseCase = mivaVikUseCase;
    this.mivaVikMapper = mivaVikMapper;
    this.mivaVikStore = mivaVikStore;
    this.mivaVikFactory = mivaVikFactory;
    this.listenerRegistry = listenerRegistry;
    this.storage = storage;
    this.translationsProvider = translationsProvider;
    this.msisdnValidator = msisdnValidator;
    this.dashboardNavigation = dashboardNavigation;
    this.countryCodePrefixProvider = countryCodePrefixProvider;
  }

  /**
   * Static equivalent of the constructor, with the same argument order.
   */
  public static MainScreenFactory create(Provider<Logger> logger,
      Provider<GetMivaVikInteractor> mivaVikRepository,
      Provider<MivaVikUseCase> mivaVikUseCase,
      Provider<MivaVikMapper> mivaVikMapper, Provider<MivaVikStore> mivaVikStore,
      Provider<MivaVikFactory> mivaVikFactory,
      Provider<ListenerRegistry> listenerRegistry, Provider<Storage> storage,
      Provider<TranslationsProvider> translationsProvider,
      Provider<MsisdnValidator> msisdnValidator, Provider<DashboardNavigation> dashboardNavigation,
      Provider<CountryCodePrefixProvider> countryCodePrefixProvider) {
    return new MainScreenFactory(logger, mivaVikRepository, mivaVikUseCase, mivaVikMapper, mivaVikStore, mivaVikFactory, listenerRegistry, storage, translationsProvider, msisdnValidator, dashboardNavigation, countryCodePrefixProvider);
  }

  /**
   * Bypasses the providers. Callers must pass the twelve objects in exactly this order, and none
   * is checked for null before the view model constructor receives it.
   */
  public static MivaVikViewModel createInstance(Logger logger,
      GetMivaVikInteractor mivaVikRepository, MivaVikUseCase mivaVikUseCase,
      MivaVikMapper mivaVikMapper, MivaVikStore mivaVikStore,
      MivaVikFactory mivaVikFactory, ListenerRegistry listenerRegistry, Storage storage,
      TranslationsProvider translationsProvider, MsisdnValidator msisdnValidator,
      DashboardNavigation dashboardNavigation, CountryCodePrefixProvider countryCodePrefixProvider) {
    return new MivaVikViewModel(logger, mivaVikRepository, mivaVikUseCase, mivaVikMapper, mivaVikStore, mivaVikFactory, listenerRegistry, storage, translationsProvider, msisdnValidator, dashboardNavigation, countryCodePrefixProvider);
  }

  @Override
  public MivaVikViewModel get() {
    // Each call yields a new view model. The twelve providers are asked in declaration order, and
    // an exception from any of them stops construction before the view model exists.
    return createInstance(logger.get(), mivaVikRepository.get(), mivaVikUseCase.get(), mivaVikMapper.get(), mivaVikStore.get(), mivaVikFactory.get(), listenerRegistry.get(), storage.get(), translationsProvider.get(), msisdnValidator.get(), dashboardNavigation.get(), countryCodePrefixProvider.get());
  }
}
