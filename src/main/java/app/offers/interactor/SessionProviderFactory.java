/*
 * Supplies GetOffersInteractor objects to Dagger from four providers: logger, offers repository,
 * an offer mapper and a selected-msisdn option interactor. get resolves every provider in turn and
 * passes the results to newInstance, which calls the interactor constructor. Nothing is cached, so
 * each get yields a new interactor.
 */
package app.offers.interactor;

import javax.inject.Provider;

import offers2.OfferList;

import option.Option;

import io.reactivex.Observable;

import app.logging.Logger;

import mapping.Mapper;

import msisdn.GetSelectedMsisdnOptionInteractor;

import offers.GetOffersResponse;

import app.offers.repository.OffersRepository;

import dagger.internal.Factory;

public final class SessionProviderFactory implements Factory<GetOffersInteractor> {
  private final Provider<Logger> loggerProvider;

  private final Provider<OffersRepository> offersRepositoryProvider;

  /**
   * Mapper from an Option of GetOffersResponse to an Observable emitting an Option of OfferList,
   * and the binding must match this full generic signature for Dagger to resolve it.
   */
  private final Provider<Mapper<Option<GetOffersResponse>, Observable<Option<OfferList>>>> offerMapperProvider;

  private final Provider<GetSelectedMsisdnOptionInteractor>
      getSelectedMsisdnOptionInteractorProvider;

  /**
   * Stores the providers only, and none of them is called here.
   */
  public SessionProviderFactory(
      Provider<Logger> loggerProvider,
      Provider<OffersRepository> offersRepositoryProvider,
      Provider<Mapper<Option<GetOffersResponse>, Observable<Option<OfferList>>>> offerMapperProvider,
      Provider<GetSelectedMsisdnOptionInteractor> getSelectedMsisdnOptionInteractorProvider) {
    this.loggerProvider = loggerProvider;
    this.offersRepositoryProvider = offersRepositoryProvider;
    this.offerMapperProvider = offerMapperProvider;
    this.getSelectedMsisdnOptionInteractorProvider = getSelectedMsisdnOptionInteractorProvider;
  }

  public static SessionProviderFactory create(
      Provider<Logger> loggerProvider,
      Provider<OffersRepository> offersRepositoryProvider,
      Provider<Mapper<Option<GetOffersResponse>, Observable<Option<OfferList>>>> offerMapperProvider,
      Provider<GetSelectedMsisdnOptionInteractor> getSelectedMsisdnOptionInteractorProvider) {
    return new SessionProviderFactory(
        loggerProvider,
        offersRepositoryProvider,
        offerMapperProvider,
        getSelectedMsisdnOptionInteractorProvider);
  }

  /**
   * Constructs the interactor from resolved values in the same order as the providers.
   */
  public static GetOffersInteractor newInstance(
      Logger logger,
      OffersRepository offersRepository,
      Mapper<Option<GetOffersResponse>, Observable<Option<OfferList>>> offerMapper,
      GetSelectedMsisdnOptionInteractor getSelectedMsisdnOptionInteractor) {
    return new GetOffersInteractor(
        logger, offersRepository, offerMapper, getSelectedMsisdnOptionInteractor);
  }

  @Override
  public GetOffersInteractor get() {
    // Providers are read in field order: logger, repository, mapper, then the msisdn option
    // interactor.
    return newInstance(
        loggerProvider.get(),
        offersRepositoryProvider.get(),
        offerMapperProvider.get(),
        getSelectedMsisdnOptionInteractorProvider.get());
  }
}
