/*
 * Supplies EsimViewModel for dependency injection by calling its constructor with eleven
 * dependencies. On each call, get() asks each held provider for one value, in field order, and
 * newInstance passes them straight to the constructor, so every call produces a new view model.
 * The dependencies include the GetNumberDuplicateInteractor, UpdateNumberDuplicateInteractor,
 * LinkEsimMsisdnInteractor and UnlinkEsimInteractor, plus an MsisdnValidator, a
 * CountryCodePrefixProvider and a DashboardNavigation. The remaining ones are the Logger, Storage,
 * TranslationsProvider and TextFormatter.
 */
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
 * Builds EsimViewModel from eleven providers.
 */
public final class EsimViewModelFactory implements Factory<EsimViewModel> {
  /**
   * Supplies the Logger, the first constructor argument.
   */
  private final Provider<Logger> loggerProvider;

  /**
   * Supplies the GetNumberDuplicateInteractor, passed on as getNumberDuplicateInteractor, the
   * second constructor argument.
   */
  private final Provider<GetNumberDuplicateInteractor> interactorProvider;

  /**
   * Supplies the MsisdnValidator, the third argument.
   */
  private final Provider<MsisdnValidator> msisdnValidatorProvider;

  /**
   * Supplies the UnlinkEsimInteractor, the fourth argument.
   */
  private final Provider<UnlinkEsimInteractor> unlinkEsimInteractorProvider;

  /**
   * Supplies the LinkEsimMsisdnInteractor, the fifth argument.
   */
  private final Provider<LinkEsimMsisdnInteractor> linkEsimMsisdnInteractorProvider;

  /**
   * Supplies the TranslationsProvider, the sixth argument.
   */
  private final Provider<TranslationsProvider> translationsProviderProvider;

  /**
   * Supplies the UpdateNumberDuplicateInteractor, the seventh argument. It comes after
   * TranslationsProvider, so it is not adjacent to the get-duplicate interactor in the parameter
   * list.
   */
  private final Provider<UpdateNumberDuplicateInteractor> updateNumberDuplicateInteractorProvider;

  /**
   * Supplies the Storage, the eighth argument, passed under the name
   * propertyValidationExceptionHandler.
   */
  private final Provider<Storage> storageProvider;

  /**
   * Supplies the TextFormatter, forwarded as stringFormatUtils, the ninth argument.
   */
  private final Provider<TextFormatter> stringFormatUtilsProvider;

  /**
   * Supplies the CountryCodePrefixProvider, the tenth argument.
   */
  private final Provider<CountryCodePrefixProvider> countryCodePrefixProviderProvider;

  /**
   * Supplies the DashboardNavigation, received as dashboardFragmentListener, the eleventh and last
   * argument.
   */
  private final Provider<DashboardNavigation> dashboardFragmentListenerProvider;

  /**
   * Only stores the eleven providers. Nothing is resolved until get() runs.
   */
  public EsimViewModelFactory(Provider<Logger> loggerProvider,
      Provider<GetNumberDuplicateInteractor> interactorProvider,
      Provider<MsisdnValidator> msisdnValidatorProvider,
      Provider<UnlinkEsimInteractor> unlinkEsimInteractorProvider,
      Provider<LinkEsimMsisdnInteractor> linkEsimMsisdnInteractorProvider,
      Provider<TranslationsProvider> translationsProviderProvider,
      Provider<UpdateNumberDuplicateInteractor> updateNumberDuplicateInteractorProvider,
      Provider<Storage> storageProvider, Provider<TextFormatter> stringFormatUtilsProvider,
      Provider<CountryCodePrefixProvider> countryCodePrefixProviderProvider,
      Provider<DashboardNavigation> dashboardFragmentListenerProvider) {
    this.loggerProvider = loggerProvider;
    this.interactorProvider = interactorProvider;
    this.msisdnValidatorProvider = msisdnValidatorProvider;
    this.unlinkEsimInteractorProvider = unlinkEsimInteractorProvider;
    this.linkEsimMsisdnInteractorProvider = linkEsimMsisdnInteractorProvider;
    this.translationsProviderProvider = translationsProviderProvider;
    this.updateNumberDuplicateInteractorProvider = updateNumberDuplicateInteractorProvider;
    this.storageProvider = storageProvider;
    this.stringFormatUtilsProvider = stringFormatUtilsProvider;
    this.countryCodePrefixProviderProvider = countryCodePrefixProviderProvider;
    this.dashboardFragmentListenerProvider = dashboardFragmentListenerProvider;
  }

  public static EsimViewModelFactory create(Provider<Logger> loggerProvider,
      Provider<GetNumberDuplicateInteractor> interactorProvider,
      Provider<MsisdnValidator> msisdnValidatorProvider,
      Provider<UnlinkEsimInteractor> unlinkEsimInteractorProvider,
      Provider<LinkEsimMsisdnInteractor> linkEsimMsisdnInteractorProvider,
      Provider<TranslationsProvider> translationsProviderProvider,
      Provider<UpdateNumberDuplicateInteractor> updateNumberDuplicateInteractorProvider,
      Provider<Storage> storageProvider, Provider<TextFormatter> stringFormatUtilsProvider,
      Provider<CountryCodePrefixProvider> countryCodePrefixProviderProvider,
      Provider<DashboardNavigation> dashboardFragmentListenerProvider) {
    return new EsimViewModelFactory(loggerProvider, interactorProvider, msisdnValidatorProvider, unlinkEsimInteractorProvider, linkEsimMsisdnInteractorProvider, translationsProviderProvider, updateNumberDuplicateInteractorProvider, storageProvider, stringFormatUtilsProvider, countryCodePrefixProviderProvider, dashboardFragmentListenerProvider);
  }

  /**
   * Parameter order mirrors the EsimViewModel constructor. Keep the two lists aligned when adding
   * a dependency, because several parameters are interactors that sit next to each other.
   */
  public static EsimViewModel newInstance(Logger logger,
      GetNumberDuplicateInteractor getNumberDuplicateInteractor, MsisdnValidator msisdnValidator,
      UnlinkEsimInteractor unlinkEsimInteractor, LinkEsimMsisdnInteractor linkEsimMsisdnInteractor,
      TranslationsProvider translationsProvider, UpdateNumberDuplicateInteractor updateNumberDuplicateInteractor,
      Storage propertyValidationExceptionHandler, TextFormatter stringFormatUtils, CountryCodePrefixProvider countryCodePrefixProvider,
      DashboardNavigation dashboardFragmentListener) {
    return new EsimViewModel(logger, getNumberDuplicateInteractor, msisdnValidator, unlinkEsimInteractor, linkEsimMsisdnInteractor, translationsProvider, updateNumberDuplicateInteractor, propertyValidationExceptionHandler, stringFormatUtils, countryCodePrefixProvider, dashboardFragmentListener);
  }

  @Override
  public EsimViewModel get() {
    // Java evaluates these arguments left to right, so providers are called in field order. If one
    // throws, the later ones are not called and no view model is built.
    return newInstance(loggerProvider.get(), interactorProvider.get(), msisdnValidatorProvider.get(), unlinkEsimInteractorProvider.get(), linkEsimMsisdnInteractorProvider.get(), translationsProviderProvider.get(), updateNumberDuplicateInteractorProvider.get(), storageProvider.get(), stringFormatUtilsProvider.get(), countryCodePrefixProviderProvider.get(), dashboardFragmentListenerProvider.get());
  }
}
