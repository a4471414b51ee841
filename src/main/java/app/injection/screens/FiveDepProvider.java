/*
 * Builds a VerifyEmailViewModel from a logger, storage, translations, an email login interactor
 * and a login-after-register interactor. The five are held as Provider references that the
 * constructor or create store. get() resolves each one and passes the values to newInstance, which
 * calls the view model's constructor. The EmailLoginInteractor input is the type that
 * ThreeDepProvider constructs.
 */
package app.injection.screens;

import app.logging.Logger;

import app.storage.Storage;

import javax.inject.Provider;

import translations.TranslationsProvider;

import registration.login.LoginAfterRegisterInteractor;

import dagger.internal.Factory;

public final class FiveDepProvider implements Factory<VerifyEmailViewModel> {
  private final Provider<Logger> logger;

  private final Provider<Storage> storage;

  private final Provider<TranslationsProvider> translationsProvider;

  private final Provider<EmailLoginInteractor> emailLoginInteractor;

  private final Provider<LoginAfterRegisterInteractor> loginAfterRegisterInteractor;

  public FiveDepProvider(Provider<Logger> logger, Provider<Storage> storage,
      Provider<TranslationsProvider> translationsProvider,
      Provider<EmailLoginInteractor> emailLoginInteractor,
      Provider<LoginAfterRegisterInteractor> loginAfterRegisterInteractor) {
    this.logger = logger;
    this.storage = storage;
    this.translationsProvider = translationsProvider;
    this.emailLoginInteractor = emailLoginInteractor;
    this.loginAfterRegisterInteractor = loginAfterRegisterInteractor;
  }

  public static FiveDepProvider create(Provider<Logger> logger, Provider<Storage> storage,
      Provider<TranslationsProvider> translationsProvider,
      Provider<EmailLoginInteractor> emailLoginInteractor,
      Provider<LoginAfterRegisterInteractor> loginAfterRegisterInteractor) {
    return new FiveDepProvider(logger, storage, translationsProvider, emailLoginInteractor, loginAfterRegisterInteractor);
  }

  /**
   * Takes the five dependencies already resolved, in the view model's constructor order, and needs
   * no Provider.
   */
  public static VerifyEmailViewModel newInstance(Logger logger, Storage storage,
      TranslationsProvider translationsProvider, EmailLoginInteractor emailLoginInteractor,
      LoginAfterRegisterInteractor loginAfterRegisterInteractor) {
    return new VerifyEmailViewModel(logger, storage, translationsProvider, emailLoginInteractor, loginAfterRegisterInteractor);
  }

  @Override
  public VerifyEmailViewModel get() {
    // Providers are resolved left to right, with logger first; if one throws, the remaining ones
    // are not called.
    return newInstance(logger.get(), storage.get(), translationsProvider.get(), emailLoginInteractor.get(), loginAfterRegisterInteractor.get());
  }
}
