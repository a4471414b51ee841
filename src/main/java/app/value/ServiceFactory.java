package app.value;

import bl.a_2;

import app.interactors.GetSelectedBillingAccountInteractor;

import app.logging.Logger;

import zi.d_2;

/**
 * Builds a GetIsSingleNumberInteractor. Each get() call constructs a new interactor from three
 * injected sources.
 */
public final class ServiceFactory implements d_2<GetIsSingleNumberInteractor> {
  private final a_2<Logger> loggerProvider;

  private final a_2<GetSelectedBillingAccountInteractor> getSelectedBillingAccountInteractorProvider;

  /**
   * Resolved on every get() like the other sources, and passed through unchanged.
   */
  private final a_2<HasPartialAccountPredicate> hasPartialAccountPredicateProvider;

  public ServiceFactory(
      a_2<Logger> loggerProvider,
      a_2<GetSelectedBillingAccountInteractor> getSelectedBillingAccountInteractorProvider,
      a_2<HasPartialAccountPredicate> hasPartialAccountPredicateProvider) {
    this.loggerProvider = loggerProvider;
    this.getSelectedBillingAccountInteractorProvider = getSelectedBillingAccountInteractorProvider;
    this.hasPartialAccountPredicateProvider = hasPartialAccountPredicateProvider;
  }

  /**
   * Only stores the sources. Nothing is resolved here.
   */
  public static ServiceFactory create(
      a_2<Logger> loggerProvider,
      a_2<GetSelectedBillingAccountInteractor> getSelectedBillingAccountInteractorProvider,
      a_2<HasPartialAccountPredicate> hasPartialAccountPredicateProvider) {
    return new ServiceFactory(
        loggerProvider,
        getSelectedBillingAccountInteractorProvider,
        hasPartialAccountPredicateProvider);
  }

  public static GetIsSingleNumberInteractor newInstance(
      Logger logger,
      GetSelectedBillingAccountInteractor getSelectedBillingAccountInteractor,
      HasPartialAccountPredicate hasPartialAccountPredicate) {
    return new GetIsSingleNumberInteractor(
        logger, getSelectedBillingAccountInteractor, hasPartialAccountPredicate);
  }

  /**
   * Resolution order is logger, then selected billing account lookup, then predicate.
   */
  @Override
  public GetIsSingleNumberInteractor get() {
    return newInstance(
        loggerProvider.get(),
        getSelectedBillingAccountInteractorProvider.get(),
        hasPartialAccountPredicateProvider.get());
  }
}
