/*
 * Supplies QueryAccountsInteractor objects to Dagger from a logger provider and an
 * IsTextFoundInSearchInteractor provider. get resolves both and passes them to newInstance, which
 * runs the constructor.
 */
package accountselect;

import javax.inject.Provider;

import core.IsTextFoundInSearchInteractor;

import app.logging.Logger;

import dagger.internal.Factory;

public final class StateFactory implements Factory<QueryAccountsInteractor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<IsTextFoundInSearchInteractor> isTextFoundInSearchInteractorProvider;

  public StateFactory(
      Provider<Logger> loggerProvider,
      Provider<IsTextFoundInSearchInteractor> isTextFoundInSearchInteractorProvider) {
    this.loggerProvider = loggerProvider;
    this.isTextFoundInSearchInteractorProvider = isTextFoundInSearchInteractorProvider;
  }

  public static StateFactory create(
      Provider<Logger> loggerProvider,
      Provider<IsTextFoundInSearchInteractor> isTextFoundInSearchInteractorProvider) {
    return new StateFactory(loggerProvider, isTextFoundInSearchInteractorProvider);
  }

  /**
   * Builds the interactor straight from ready values without touching any provider, for callers
   * that already hold both dependencies.
   */
  public static QueryAccountsInteractor newInstance(
      Logger logger, IsTextFoundInSearchInteractor isTextFoundInSearchInteractor) {
    return new QueryAccountsInteractor(logger, isTextFoundInSearchInteractor);
  }

  @Override
  public QueryAccountsInteractor get() {
    // The logger is read before the search interactor, matching the constructor's parameter order.
    return newInstance(
        loggerProvider.get(), isTextFoundInSearchInteractorProvider.get());
  }
}
