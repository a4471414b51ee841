package app.offers.interactor;

import bl.a_2;

import offers2.OfferList;

import option.Option;

import io.reactivex.o_2;

import app.logging.Logger;

import mapping.Mapper;

import msisdn.GetSelectedMsisdnOptionInteractor;

import offersdata.Msisdn;

import offersdata.OffersRepository;

import zi.d_2;

/**
 * Builds a GetOffersInteractor from four injected sources. Every get() call constructs a new
 * interactor and never caches one.
 */
public final class SessionProviderFactory implements d_2<GetOffersInteractor> {
  private final a_2<Logger> loggerProvider;

  private final a_2<OffersRepository> offersRepositoryProvider;

  private final a_2<Mapper<Option<Msisdn>, o_2<Option<OfferList>>>> offerMapperProvider;

  private final a_2<GetSelectedMsisdnOptionInteractor>
      getSelectedMsisdnOptionInteractorProvider;

  public SessionProviderFactory(
      a_2<Logger> loggerProvider,
      a_2<OffersRepository> offersRepositoryProvider,
      a_2<Mapper<Option<Msisdn>, o_2<Option<OfferList>>>> offerMapperProvider,
      a_2<GetSelectedMsisdnOptionInteractor> getSelectedMsisdnOptionInteractorProvider) {
    this.loggerProvider = loggerProvider;
    this.offersRepositoryProvider = offersRepositoryProvider;
    this.offerMapperProvider = offerMapperProvider;
    this.getSelectedMsisdnOptionInteractorProvider = getSelectedMsisdnOptionInteractorProvider;
  }

  /**
   * Static entry point equal to the constructor. It only stores the four sources and resolves none
   * of them.
   */
  public static SessionProviderFactory create(
      a_2<Logger> loggerProvider,
      a_2<OffersRepository> offersRepositoryProvider,
      a_2<Mapper<Option<Msisdn>, o_2<Option<OfferList>>>> offerMapperProvider,
      a_2<GetSelectedMsisdnOptionInteractor> getSelectedMsisdnOptionInteractorProvider) {
    return new SessionProviderFactory(
        loggerProvider,
        offersRepositoryProvider,
        offerMapperProvider,
        getSelectedMsisdnOptionInteractorProvider);
  }

  /**
   * Builds directly from dependencies that are already resolved, bypassing the stored sources.
   * Arguments are passed in the order the GetOffersInteractor constructor takes them.
   */
  public static GetOffersInteractor newInstance(
      Logger logger,
      OffersRepository offersRepository,
      Mapper<Option<Msisdn>, o_2<Option<OfferList>>> offerMapper,
      GetSelectedMsisdnOptionInteractor getSelectedMsisdnOptionInteractor) {
    return new GetOffersInteractor(
        logger, offersRepository, offerMapper, getSelectedMsisdnOptionInteractor);
  }

  /**
   * Resolves each source on every call, in declaration order, and passes the results on.
   */
  @Override
  public GetOffersInteractor get() {
    return newInstance(
        loggerProvider.get(),
        offersRepositoryProvider.get(),
        offerMapperProvider.get(),
        getSelectedMsisdnOptionInteractorProvider.get());
  }
}
