/*
 * Creates ESignatureLoginViewModel objects for Dagger out of nine providers. Most field names do
 * not match the types they supply: for example, analyticsProvider holds Storage and
 * networkProvider holds LoginView. The wiring is therefore fixed only by position. get() reads the
 * providers in field order, and createInstance passes the values to the view model constructor in
 * that same order. Every get() builds a new view model, and the factory itself holds only the
 * providers.
 */
package app.di.services;

import app.login.LoginView;
import app.logging.Logger;
import app.storage.Storage;
import app.format.TextFormatter;
import app.validation.PhoneNumberValidator;
import country.CountryCodePrefixProvider;
import dagger.internal.Factory;
import javax.inject.Provider;
import tokens.MsisdnValidator;
import translations.TranslationsProvider;

public final class CoreServicesFactory implements Factory<ESignatureLoginViewModel> {
  private final Provider<Logger> contextProvider;

  private final Provider<Storage> analyticsProvider;

  private final Provider<LoginView> networkProvider;

  /**
   * Supplies an InitESignatureLoginInteractor, the type that NetworkFactory in this package builds
   * from a Logger and an AuthenticationRepository.
   */
  private final Provider<InitESignatureLoginInteractor> storageProvider;

  /**
   * Fifth constructor argument; the PhoneNumberValidator in the next field is a separate type in
   * the sixth slot.
   */
  private final Provider<MsisdnValidator> syncProvider;

  private final Provider<PhoneNumberValidator> authProvider;

  private final Provider<TranslationsProvider> preferencesProvider;

  private final Provider<CountryCodePrefixProvider> sessionProvider;

  private final Provider<TextFormatter> settingsProvider;

  public CoreServicesFactory(Provider<Logger> contextProvider,
      Provider<Storage> analyticsProvider, Provider<LoginView> networkProvider,
      Provider<InitESignatureLoginInteractor> storageProvider,
      Provider<MsisdnValidator> syncProvider,
      Provider<PhoneNumberValidator> authProvider,
      Provider<TranslationsProvider> preferencesProvider,
      Provider<CountryCodePrefixProvider> sessionProvider,
      Provider<TextFormatter> settingsProvider) {
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
    this.networkProvider = networkProvider;
    this.storageProvider = storageProvider;
    this.syncProvider = syncProvider;
    this.authProvider = authProvider;
    this.preferencesProvider = preferencesProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
  }

  public static CoreServicesFactory create(Provider<Logger> contextProvider,
      Provider<Storage> analyticsProvider, Provider<LoginView> networkProvider,
      Provider<InitESignatureLoginInteractor> storageProvider,
      Provider<MsisdnValidator> syncProvider, Provider<PhoneNumberValidator> authProvider,
      Provider<TranslationsProvider> preferencesProvider,
      Provider<CountryCodePrefixProvider> sessionProvider,
      Provider<TextFormatter> settingsProvider) {
    return new CoreServicesFactory(contextProvider, analyticsProvider, networkProvider, storageProvider, syncProvider, authProvider, preferencesProvider, sessionProvider, settingsProvider);
  }

  /**
   * Parameter names follow the provider fields rather than the types: analytics is the Storage,
   * network is the LoginView, and so on, in the order the view model constructor expects.
   */
  public static ESignatureLoginViewModel createInstance(Logger context, Storage analytics,
      LoginView network, InitESignatureLoginInteractor storage, MsisdnValidator sync,
      PhoneNumberValidator auth, TranslationsProvider preferences,
      CountryCodePrefixProvider session, TextFormatter settings) {
    return new ESignatureLoginViewModel(context, analytics, network, storage, sync, auth, preferences, session, settings);
  }

  @Override
  public ESignatureLoginViewModel get() {
    // Reads the nine providers in order; the first exception stops the call before the view model
    // exists.
    return createInstance(contextProvider.get(), analyticsProvider.get(), networkProvider.get(), storageProvider.get(), syncProvider.get(), authProvider.get(), preferencesProvider.get(), sessionProvider.get(), settingsProvider.get());
  }
}
