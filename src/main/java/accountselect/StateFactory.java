package accountselect;

import bl.a_2;

import core.IsTextFoundInSearchInteractor;

import app.logging.Logger;

import zi.d_2;

/**
 * Builds a QueryAccountsInteractor from a logger and a text search check. Each get() call creates
 * a new instance.
 */
public final class StateFactory implements d_2<QueryAccountsInteractor> {
  private final a_2<Logger> loggerProvider;

  private final a_2<IsTextFoundInSearchInteractor> isTextFoundInSearchInteractorProvider;

  public StateFactory(
      a_2<Logger> loggerProvider,
      a_2<IsTextFoundInSearchInteractor> isTextFoundInSearchInteractorProvider) {
    this.loggerProvider = loggerProvider;
    this.isTextFoundInSearchInteractorProvider = isTextFoundInSearchInteractorProvider;
  }

  public static StateFactory create(
      a_2<Logger> loggerProvider,
      a_2<IsTextFoundInSearchInteractor> isTextFoundInSearchInteractorProvider) {
    return new StateFactory(loggerProvider, isTextFoundInSearchInteractorProvider);
  }

  /**
   * Bypasses the stored sources, for callers that already hold both dependencies.
   */
  public static QueryAccountsInteractor newInstance(
      Logger logger, IsTextFoundInSearchInteractor isTextFoundInSearchInteractor) {
    return new QueryAccountsInteractor(logger, isTextFoundInSearchInteractor);
  }

  @Override
  public QueryAccountsInteractor get() {
    return newInstance(
        loggerProvider.get(), isTextFoundInSearchInteractorProvider.get());
  }
}
