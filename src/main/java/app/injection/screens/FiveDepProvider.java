package app.injection.screens;

import app.logging.Logger;

import app.storage.Storage;

import bl.a_2;

import translations.TranslationsProvider;

import registration.login.LoginAfterRegisterInteractor;

import zi.d_2;

/**
 * Builds VerifyEmailViewModel; one of its inputs is the EmailLoginInteractor that ThreeDepProvider
 * supplies.
 */
public final class FiveDepProvider implements d_2<VerifyEmailViewModel> {
  private final a_2<Logger> logger;

  private final a_2<Storage> storage;

  private final a_2<TranslationsProvider> translationsProvider;

  private final a_2<EmailLoginInteractor> emailLoginInteractor;

  private final a_2<LoginAfterRegisterInteractor> loginAfterRegisterInteractor;

  public FiveDepProvider(a_2<Logger> logger, a_2<Storage> storage,
      a_2<TranslationsProvider> translationsProvider,
      a_2<EmailLoginInteractor> emailLoginInteractor,
      a_2<LoginAfterRegisterInteractor> loginAfterRegisterInteractor) {
    this.logger = logger;
    this.storage = storage;
    this.translationsProvider = translationsProvider;
    this.emailLoginInteractor = emailLoginInteractor;
    this.loginAfterRegisterInteractor = loginAfterRegisterInteractor;
  }

  public static FiveDepProvider create(a_2<Logger> logger, a_2<Storage> storage,
      a_2<TranslationsProvider> translationsProvider,
      a_2<EmailLoginInteractor> emailLoginInteractor,
      a_2<LoginAfterRegisterInteractor> loginAfterRegisterInteractor) {
    return new FiveDepProvider(logger, storage, translationsProvider, emailLoginInteractor, loginAfterRegisterInteractor);
  }

  /**
   * Argument order must match the VerifyEmailViewModel constructor.
   */
  public static VerifyEmailViewModel newInstance(Logger logger, Storage storage,
      TranslationsProvider translationsProvider, EmailLoginInteractor emailLoginInteractor,
      LoginAfterRegisterInteractor loginAfterRegisterInteractor) {
    return new VerifyEmailViewModel(logger, storage, translationsProvider, emailLoginInteractor, loginAfterRegisterInteractor);
  }

  @Override
  public VerifyEmailViewModel get() {
    // Each call resolves all five dependencies and returns a fresh view model.
    return newInstance(logger.get(), storage.get(), translationsProvider.get(), emailLoginInteractor.get(), loginAfterRegisterInteractor.get());
  }
}
