/*
 * Produces an IdentificationMsisdnViewModel by keeping eight Provider references and resolving all
 * of them each time get() is called. The constructor and create merely store those references.
 * get() calls each Provider and passes the values to newInstance, the one place where the view
 * model's constructor is invoked. Every get() therefore yields a new view model built from
 * whatever the Providers return at that moment.
 */
package app.injection.providers;

import app.addbilling.AddBillingAccountOrMsisdnFragmentListener;

import app.format.TextFormatter;

import app.logging.Logger;

import app.storage.Storage;

import javax.inject.Provider;

import translations.TranslationsProvider;

import tokens.MsisdnValidator;

import country.CountryCodePrefixProvider;

import dagger.internal.Factory;

/**
 * Builds IdentificationMsisdnViewModel from eight Provider holders; their order in the constructor,
 * create and newInstance must match the view model's constructor.
 */
public final class EightDepProvider implements Factory<IdentificationMsisdnViewModel> {
  /**
   * All eight fields are final and set once in the constructor, so the Providers a factory uses
   * can't change after it is built.
   */
  private final Provider<Logger> logger;

  private final Provider<AddBillingAccountOrMsisdnFragmentListener> listener;

  /**
   * Supplies an AddMsisdnInteractor, the type that TwoDepProvider constructs from a logger and a
   * billing accounts DAO.
   */
  private final Provider<AddMsisdnInteractor> addMsisdnInteractor;

  private final Provider<MsisdnValidator> msisdnValidator;

  private final Provider<TranslationsProvider> translationsProvider;

  private final Provider<Storage> storage;

  private final Provider<TextFormatter> textFormatter;

  private final Provider<CountryCodePrefixProvider> countryCodePrefixProvider;

  public EightDepProvider(Provider<Logger> logger,
      Provider<AddBillingAccountOrMsisdnFragmentListener> listener,
      Provider<AddMsisdnInteractor> addMsisdnInteractor,
      Provider<MsisdnValidator> msisdnValidator,
      Provider<TranslationsProvider> translationsProvider, Provider<Storage> storage,
      Provider<TextFormatter> textFormatter,
      Provider<CountryCodePrefixProvider> countryCodePrefixProvider) {
    // These are assignments only: no Provider is called during construction, so no dependency is
    // created until get().
    this.logger = logger;
    this.listener = listener;
    this.addMsisdnInteractor = addMsisdnInteractor;
    this.msisdnValidator = msisdnValidator;
    this.translationsProvider = translationsProvider;
    this.storage = storage;
    this.textFormatter = textFormatter;
    this.countryCodePrefixProvider = countryCodePrefixProvider;
  }

  public static EightDepProvider create(Provider<Logger> logger,
      Provider<AddBillingAccountOrMsisdnFragmentListener> listener,
      Provider<AddMsisdnInteractor> addMsisdnInteractor,
      Provider<MsisdnValidator> msisdnValidator,
      Provider<TranslationsProvider> translationsProvider, Provider<Storage> storage,
      Provider<TextFormatter> textFormatter,
      Provider<CountryCodePrefixProvider> countryCodePrefixProvider) {
    return new EightDepProvider(logger, listener, addMsisdnInteractor, msisdnValidator, translationsProvider, storage, textFormatter, countryCodePrefixProvider);
  }

  /**
   * Direct construction path: takes already resolved dependencies and skips the Provider holders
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
    // Arguments are evaluated left to right, so logger is resolved first and
    // countryCodePrefixProvider last; an exception from any get() stops the sequence before the
    // view model is constructed.
    return newInstance(logger.get(), listener.get(), addMsisdnInteractor.get(), msisdnValidator.get(), translationsProvider.get(), storage.get(), textFormatter.get(), countryCodePrefixProvider.get());
  }
}
