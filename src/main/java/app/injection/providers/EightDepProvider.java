package app.injection.providers;

import app.addbilling.AddBillingAccountOrMsisdnFragmentListener;

import app.format.TextFormatter;

import app.logging.Logger;

import app.storage.Storage;

import bl.a_2;

import translations.TranslationsProvider;

import tokens.MsisdnValidator;

import country.CountryCodePrefixProvider;

import zi.d_2;

/**
 * Builds IdentificationMsisdnViewModel from eight a_2 holders; their order in the constructor,
 * create and newInstance must match the view model's constructor.
 */
public final class EightDepProvider implements d_2<IdentificationMsisdnViewModel> {
  private final a_2<Logger> logger;

  private final a_2<AddBillingAccountOrMsisdnFragmentListener> listener;

  private final a_2<AddMsisdnInteractor> addMsisdnInteractor;

  private final a_2<MsisdnValidator> msisdnValidator;

  private final a_2<TranslationsProvider> translationsProvider;

  private final a_2<Storage> storage;

  private final a_2<TextFormatter> textFormatter;

  private final a_2<CountryCodePrefixProvider> countryCodePrefixProvider;

  public EightDepProvider(a_2<Logger> logger,
      a_2<AddBillingAccountOrMsisdnFragmentListener> listener,
      a_2<AddMsisdnInteractor> addMsisdnInteractor,
      a_2<MsisdnValidator> msisdnValidator,
      a_2<TranslationsProvider> translationsProvider, a_2<Storage> storage,
      a_2<TextFormatter> textFormatter,
      a_2<CountryCodePrefixProvider> countryCodePrefixProvider) {
    this.logger = logger;
    this.listener = listener;
    this.addMsisdnInteractor = addMsisdnInteractor;
    this.msisdnValidator = msisdnValidator;
    this.translationsProvider = translationsProvider;
    this.storage = storage;
    this.textFormatter = textFormatter;
    this.countryCodePrefixProvider = countryCodePrefixProvider;
  }

  public static EightDepProvider create(a_2<Logger> logger,
      a_2<AddBillingAccountOrMsisdnFragmentListener> listener,
      a_2<AddMsisdnInteractor> addMsisdnInteractor,
      a_2<MsisdnValidator> msisdnValidator,
      a_2<TranslationsProvider> translationsProvider, a_2<Storage> storage,
      a_2<TextFormatter> textFormatter,
      a_2<CountryCodePrefixProvider> countryCodePrefixProvider) {
    return new EightDepProvider(logger, listener, addMsisdnInteractor, msisdnValidator, translationsProvider, storage, textFormatter, countryCodePrefixProvider);
  }

  /**
   * Direct construction path: takes already resolved dependencies and skips the a_2 holders
   * entirely.
   */
  public static IdentificationMsisdnViewModel newInstance(Logger logger,
      AddBillingAccountOrMsisdnFragmentListener listener, AddMsisdnInteractor addMsisdnInteractor,
      MsisdnValidator msisdnValidator, TranslationsProvider translationsProvider, Storage storage,
      TextFormatter textFormatter, CountryCodePrefixProvider countryCodePrefixProvider) {
    return new IdentificationMsisdnViewModel(logger, listener, addMsisdnInteractor, msisdnValidator, translationsProvider, storage, textFormatter, countryCodePrefixProvider);
  }

  @Override
  public IdentificationMsisdnViewModel get() {
    // Every call resolves all eight dependencies and returns a fresh view model, so state is never
    // shared between results of separate get() calls.
    return newInstance(logger.get(), listener.get(), addMsisdnInteractor.get(), msisdnValidator.get(), translationsProvider.get(), storage.get(), textFormatter.get(), countryCodePrefixProvider.get());
  }
}
