/*
 * Supplies PostOfferOrderInteractor objects to Dagger from five providers: logger, analytics event
 * handler, GetOffersInteractor, offers repository and selected-msisdn interactor. create stores
 * the providers without resolving them. get resolves all five in one pass and forwards them to
 * newInstance, which calls the interactor constructor. The constructor, newInstance and get all
 * list the five dependencies in the same order.
 */
package app.offers.interactor;

import analytics.AnalyticsEventHandler;

import javax.inject.Provider;

import app.logging.Logger;

import msisdn.GetSelectedMsisdnInteractor;

import app.offers.repository.OffersRepository;

import dagger.internal.Factory;

public final class ServiceProviderFactory implements Factory<PostOfferOrderInteractor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<AnalyticsEventHandler> analyticsEventHandlerProvider;

  /**
   * Same GetOffersInteractor type that SessionProviderFactory produces.
   */
  private final Provider<GetOffersInteractor> getOffersInteractorProvider;

  private final Provider<OffersRepository> offersRepositoryProvider;

  private final Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider;

  /**
   * Keeps the providers only, and no dependency is requested until get runs.
   */
  public ServiceProviderFactory(
      Provider<Logger> loggerProvider,
      Provider<AnalyticsEventHandler> analyticsEventHandlerProvider,
      Provider<GetOffersInteractor> getOffersInteractorProvider,
      Provider<OffersRepository> offersRepositoryProvider,
      Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider) {
    this.loggerProvider = loggerProvider;
    this.analyticsEventHandlerProvider = analyticsEventHandlerProvider;
    this.getOffersInteractorProvider = getOffersInteractorProvider;
    this.offersRepositoryProvider = offersRepositoryProvider;
    this.getSelectedMsisdnInteractorProvider = getSelectedMsisdnInteractorProvider;
  }

  public static ServiceProviderFactory create(
      Provider<Logger> loggerProvider,
      Provider<AnalyticsEventHandler> analyticsEventHandlerProvider,
      Provider<GetOffersInteractor> getOffersInteractorProvider,
      Provider<OffersRepository> offersRepositoryProvider,
      Provider<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider) {
    return new ServiceProviderFactory(
        loggerProvider,
        analyticsEventHandlerProvider,
        getOffersInteractorProvider,
        offersRepositoryProvider,
        getSelectedMsisdnInteractorProvider);
  }

  /**
   * Builds the interactor from already resolved values, and get delegates here so both paths
   * construct it the same way.
   */
  public static PostOfferOrderInteractor newInstance(
      Logger logger,
      AnalyticsEventHandler analyticsEventHandler,
      GetOffersInteractor getOffersInteractor,
      OffersRepository offersRepository,
      GetSelectedMsisdnInteractor getSelectedMsisdnInteractor) {
    return new PostOfferOrderInteractor(
        logger,
        analyticsEventHandler,
        getOffersInteractor,
        offersRepository,
        getSelectedMsisdnInteractor);
  }

  @Override
  public PostOfferOrderInteractor get() {
    // Each call asks all five providers again and returns a new PostOfferOrderInteractor.
    return newInstance(
        loggerProvider.get(),
        analyticsEventHandlerProvider.get(),
        getOffersInteractorProvider.get(),
        offersRepositoryProvider.get(),
        getSelectedMsisdnInteractorProvider.get());
  }
}
