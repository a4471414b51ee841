/*
 * Supplies GetIsSingleNumberInteractor objects to Dagger from a logger, a selected-billing-account
 * interactor and a HasPartialAccountPredicate. get resolves the three providers and forwards them
 * to newInstance, which calls the constructor. No instance is reused between calls.
 */
package app.value;

import javax.inject.Provider;

import app.interactors.GetSelectedBillingAccountInteractor;

import app.logging.Logger;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory<GetIsSingleNumberInteractor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<GetSelectedBillingAccountInteractor> getSelectedBillingAccountInteractorProvider;

  /**
   * ValueFactory in this package is a Factory of this predicate type and builds a new one on each
   * get.
   */
  private final Provider<HasPartialAccountPredicate> hasPartialAccountPredicateProvider;

  public ServiceFactory(
      Provider<Logger> loggerProvider,
      Provider<GetSelectedBillingAccountInteractor> getSelectedBillingAccountInteractorProvider,
      Provider<HasPartialAccountPredicate> hasPartialAccountPredicateProvider) {
    this.loggerProvider = loggerProvider;
    this.getSelectedBillingAccountInteractorProvider = getSelectedBillingAccountInteractorProvider;
    this.hasPartialAccountPredicateProvider = hasPartialAccountPredicateProvider;
  }

  /**
   * Static entry point, equivalent to calling the constructor with the same three providers.
   */
  public static ServiceFactory create(
      Provider<Logger> loggerProvider,
      Provider<GetSelectedBillingAccountInteractor> getSelectedBillingAccountInteractorProvider,
      Provider<HasPartialAccountPredicate> hasPartialAccountPredicateProvider) {
    return new ServiceFactory(
        loggerProvider,
        getSelectedBillingAccountInteractorProvider,
        hasPartialAccountPredicateProvider);
  }

  /**
   * Builds the interactor directly from resolved dependencies, in provider order.
   */
  public static GetIsSingleNumberInteractor newInstance(
      Logger logger,
      GetSelectedBillingAccountInteractor getSelectedBillingAccountInteractor,
      HasPartialAccountPredicate hasPartialAccountPredicate) {
    return new GetIsSingleNumberInteractor(
        logger, getSelectedBillingAccountInteractor, hasPartialAccountPredicate);
  }

  @Override
  public GetIsSingleNumberInteractor get() {
    // Every call resolves all three providers and constructs a new interactor.
    return newInstance(
        loggerProvider.get(),
        getSelectedBillingAccountInteractorProvider.get(),
        hasPartialAccountPredicateProvider.get());
  }
}
