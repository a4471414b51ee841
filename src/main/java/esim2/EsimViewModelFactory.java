package esim2;

import app.dashboard.providers.DashboardNavigation;

import app.format.TextFormatter;

import app.logging.Logger;

import app.storage.Storage;

import javax.inject.Provider;

import esim.GetNumberDuplicateInteractor;
import esim.LinkEsimMsisdnInteractor;
import esim.UnlinkEsimInteractor;
import esim.UpdateNumberDuplicateInteractor;

import translations.TranslationsProvider;

import tokens.MsisdnValidator;

import country.CountryCodePrefixProvider;

import dagger.internal.Factory;

/**
 * Builds EsimViewModel from eleven providers. The field names do not match their types:
 * dataProvider gives the MsisdnValidator, repositoryProvider the UnlinkEsimInteractor,
 * navigatorProvider the LinkEsimMsisdnInteractor, tariffProvider the TextFormatter,
 * trackerProvider the CountryCodePrefixProvider, and preferencesProvider the DashboardNavigation.
 */
public final class EsimViewModelFactory implements Factory<EsimViewModel> {
  private final Provider<Logger> contextProvider;

  private final Provider<GetNumberDuplicateInteractor> interactorProvider;

  private final Provider<MsisdnValidator> dataProvider;

  private final Provider<UnlinkEsimInteractor> repositoryProvider;

  private final Provider<LinkEsimMsisdnInteractor> navigatorProvider;

  private final Provider<TranslationsProvider> helperProvider;

  private final Provider<UpdateNumberDuplicateInteractor> useCaseProvider;

  private final Provider<Storage> storageProvider;

  private final Provider<TextFormatter> tariffProvider;

  private final Provider<CountryCodePrefixProvider> trackerProvider;

  private final Provider<DashboardNavigation> preferencesProvider;

  /**
   * Every parameter has a distinct type, so swapping two arguments fails to compile instead of
   * silently miswiring the view model.
   */
  public EsimViewModelFactory(Provider<Logger> contextProvider,
      Provider<GetNumberDuplicateInteractor> interactorProvider,
      Provider<MsisdnValidator> dataProvider,
      Provider<UnlinkEsimInteractor> repositoryProvider,
      Provider<LinkEsimMsisdnInteractor> navigatorProvider,
      Provider<TranslationsProvider> helperProvider,
      Provider<UpdateNumberDuplicateInteractor> useCaseProvider,
      Provider<Storage> storageProvider, Provider<TextFormatter> tariffProvider,
      Provider<CountryCodePrefixProvider> trackerProvider,
      Provider<DashboardNavigation> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.interactorProvider = interactorProvider;
    this.dataProvider = dataProvider;
    this.repositoryProvider = repositoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.helperProvider = helperProvider;
    this.useCaseProvider = useCaseProvider;
    this.storageProvider = storageProvider;
    this.tariffProvider = tariffProvider;
    this.trackerProvider = trackerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static EsimViewModelFactory create(Provider<Logger> contextProvider,
      Provider<GetNumberDuplicateInteractor> interactorProvider,
      Provider<MsisdnValidator> dataProvider,
      Provider<UnlinkEsimInteractor> repositoryProvider,
      Provider<LinkEsimMsisdnInteractor> navigatorProvider,
      Provider<TranslationsProvider> helperProvider,
      Provider<UpdateNumberDuplicateInteractor> useCaseProvider,
      Provider<Storage> storageProvider, Provider<TextFormatter> tariffProvider,
      Provider<CountryCodePrefixProvider> trackerProvider,
      Provider<DashboardNavigation> preferencesProvider) {
    return new EsimViewModelFactory(contextProvider, interactorProvider, dataProvider, repositoryProvider, navigatorProvider, helperProvider, useCaseProvider, storageProvider, tariffProvider, trackerProvider, preferencesProvider);
  }

  public static EsimViewModel newInstance(Logger contextProvider,
      GetNumberDuplicateInteractor interactorProvider, MsisdnValidator dataProvider,
      UnlinkEsimInteractor repositoryProvider, LinkEsimMsisdnInteractor navigatorProvider,
      TranslationsProvider helperProvider, UpdateNumberDuplicateInteractor useCaseProvider,
      Storage storageProvider, TextFormatter tariffProvider, CountryCodePrefixProvider trackerProvider,
      DashboardNavigation preferencesProvider) {
    // Arguments follow the EsimViewModel constructor order exactly. Adding a dependency means
    // updating the constructor, create, newInstance and get together.
    return new EsimViewModel(contextProvider, interactorProvider, dataProvider, repositoryProvider, navigatorProvider, helperProvider, useCaseProvider, storageProvider, tariffProvider, trackerProvider, preferencesProvider);
  }

  @Override
  public EsimViewModel get() {
    // Each call invokes every provider, so the view model is always new, while whether its
    // dependencies are shared rests with the providers.
    return newInstance(contextProvider.get(), interactorProvider.get(), dataProvider.get(), repositoryProvider.get(), navigatorProvider.get(), helperProvider.get(), useCaseProvider.get(), storageProvider.get(), tariffProvider.get(), trackerProvider.get(), preferencesProvider.get());
  }
}
