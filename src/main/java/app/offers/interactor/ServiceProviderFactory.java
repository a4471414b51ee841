package app.offers.interactor;

import analytics.AnalyticsEventHandler;

import bl.a_2;

import app.logging.Logger;

import msisdn.GetSelectedMsisdnInteractor;

import offersdata.OffersRepository;

import zi.d_2;

/**
 * Builds a PostOfferOrderInteractor from five injected sources. One of them yields a
 * GetOffersInteractor, so each get() call also calls that source's get() once.
 */
public final class ServiceProviderFactory implements d_2<PostOfferOrderInteractor> {
  private final a_2<Logger> loggerProvider;

  private final a_2<AnalyticsEventHandler> analyticsEventHandlerProvider;

  private final a_2<GetOffersInteractor> getOffersInteractorProvider;

  private final a_2<OffersRepository> offersRepositoryProvider;

  private final a_2<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider;

  public ServiceProviderFactory(
      a_2<Logger> loggerProvider,
      a_2<AnalyticsEventHandler> analyticsEventHandlerProvider,
      a_2<GetOffersInteractor> getOffersInteractorProvider,
      a_2<OffersRepository> offersRepositoryProvider,
      a_2<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider) {
    this.loggerProvider = loggerProvider;
    this.analyticsEventHandlerProvider = analyticsEventHandlerProvider;
    this.getOffersInteractorProvider = getOffersInteractorProvider;
    this.offersRepositoryProvider = offersRepositoryProvider;
    this.getSelectedMsisdnInteractorProvider = getSelectedMsisdnInteractorProvider;
  }

  /**
   * Only stores the sources. None is resolved until get().
   */
  public static ServiceProviderFactory create(
      a_2<Logger> loggerProvider,
      a_2<AnalyticsEventHandler> analyticsEventHandlerProvider,
      a_2<GetOffersInteractor> getOffersInteractorProvider,
      a_2<OffersRepository> offersRepositoryProvider,
      a_2<GetSelectedMsisdnInteractor> getSelectedMsisdnInteractorProvider) {
    return new ServiceProviderFactory(
        loggerProvider,
        analyticsEventHandlerProvider,
        getOffersInteractorProvider,
        offersRepositoryProvider,
        getSelectedMsisdnInteractorProvider);
  }

  /**
   * Builds from dependencies that are already resolved. Arguments are passed in the same order the
   * PostOfferOrderInteractor constructor takes them.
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

  /**
   * Resolves all five sources on each call, in declaration order, so every returned interactor is
   * a new object.
   */
  @Override
  public PostOfferOrderInteractor get() {
    return newInstance(
        loggerProvider.get(),
        analyticsEventHandlerProvider.get(),
        getOffersInteractorProvider.get(),
        offersRepositoryProvider.get(),
        getSelectedMsisdnInteractorProvider.get());
  }
}
