package app.gdpr4;

import client.NetworkClient;

import app.format.NetworkConnectionUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dto.GdprAnswersDto;
import dto.GdprConsentsDto;

import javax.inject.Provider;

import java.util.List;

import lv.bite.manabite.network.services.api.gdpr.GetAllGdprConsentsService;
import lv.bite.manabite.network.services.api.gdpr.GetGdprService;
import lv.bite.manabite.network.services.api.gdpr.PutGdprService;

import mapping.Mapper;

import pairs.ValuePair;

import store.KeyedStore;

/**
 * Provides instance of a GdprRepository depending on given parameters
 */
public final class GdprRepositoryFactory implements
    Factory<GdprRepository> {

  /**
   * Used only to call gdprRepository; all other dependencies arrive through providers.
   */
  private final GdprComponent component;

  private final Provider<NetworkClient> networkClientProvider;

  private final Provider<GetGdprService> getGdprServiceProvider;

  private final Provider<PutGdprService> putGdprServiceProvider;

  private final Provider<GetAllGdprConsentsService> getAllGdprConsentsServiceProvider;

  /**
   * The type matches what ConsentStoreFactory provides.
   */
  private final Provider<KeyedStore<String, GdprState>> consentStoreProvider;

  /**
   * The type matches what ConsentListFactory provides.
   */
  private final Provider<Mapper<GdprConsentsDto, List<GdprState>>> consentListProvider;

  private final Provider<NetworkConnectionUtils> schedulerProvider;

  /**
   * The type matches what ConsentPairFactory provides.
   */
  private final Provider<Mapper<ValuePair<List<GdprState>, SendGdprAnswersRequest>, GdprAnswersDto>> consentPairProvider;

  /**
   * Constructor for the GdprRepositoryFactory.
   *
   * @param component The GdprComponent that will be used to access the dependencies of the GdprRepository.
   * @param networkClientProvider The provider for the NetworkClient.
   * @param getGdprServiceProvider The provider for the GetGdprService.
   * @param putGdprServiceProvider The provider for the PutGdprService.
   * @param getAllGdprConsentsServiceProvider The provider for the GetAllGdprConsentsService.
   * @param consentStoreProvider The provider for the ConsentStore.
   * @param consentListProvider The provider for the ConsentList.
   * @param schedulerProvider The provider for the NetworkConnectionUtils.
   * @param consentPairProvider The provider for the ConsentPair.
   */
  public GdprRepositoryFactory(GdprComponent component,
      Provider<NetworkClient> networkClientProvider,
      Provider<GetGdprService> getGdprServiceProvider,
      Provider<PutGdprService> putGdprServiceProvider,
      Provider<GetAllGdprConsentsService> getAllGdprConsentsServiceProvider,
      Provider<KeyedStore<String, GdprState>> consentStoreProvider,
      Provider<Mapper<GdprConsentsDto, List<GdprState>>> consentListProvider,
      Provider<NetworkConnectionUtils> schedulerProvider,
      Provider<Mapper<ValuePair<List<GdprState>, SendGdprAnswersRequest>, GdprAnswersDto>> consentPairProvider) {
    this.component = component;
    this.networkClientProvider = networkClientProvider;
    this.getGdprServiceProvider = getGdprServiceProvider;
    this.putGdprServiceProvider = putGdprServiceProvider;
    this.getAllGdprConsentsServiceProvider = getAllGdprConsentsServiceProvider;
    this.consentStoreProvider = consentStoreProvider;
    this.consentListProvider = consentListProvider;
    this.schedulerProvider = schedulerProvider;
    this.consentPairProvider = consentPairProvider;
  }

  @Override
  public GdprRepository get() {
    // Every call reads all eight providers, in field order, before building. If any provider
    // throws, no repository is built and later providers are not read.
    return provideGdprRepository(component, networkClientProvider.get(), getGdprServiceProvider.get(), putGdprServiceProvider.get(), getAllGdprConsentsServiceProvider.get(), consentStoreProvider.get(), consentListProvider.get(), schedulerProvider.get(), consentPairProvider.get());
  }

  /**
   * Same arguments and order as the constructor; it only wraps it.
   */
  public static GdprRepositoryFactory create(GdprComponent component,
      Provider<NetworkClient> networkClientProvider,
      Provider<GetGdprService> getGdprServiceProvider,
      Provider<PutGdprService> putGdprServiceProvider,
      Provider<GetAllGdprConsentsService> getAllGdprConsentsServiceProvider,
      Provider<KeyedStore<String, GdprState>> consentStoreProvider,
      Provider<Mapper<GdprConsentsDto, List<GdprState>>> consentListProvider,
      Provider<NetworkConnectionUtils> schedulerProvider,
      Provider<Mapper<ValuePair<List<GdprState>, SendGdprAnswersRequest>, GdprAnswersDto>> consentPairProvider) {
    return new GdprRepositoryFactory(component, networkClientProvider, getGdprServiceProvider, putGdprServiceProvider, getAllGdprConsentsServiceProvider, consentStoreProvider, consentListProvider, schedulerProvider, consentPairProvider);
  }

  /**
   * Arguments go to gdprRepository in this exact order, and the result goes through
   * Preconditions.checkNotNull. The two Mapper parameters have different generic types, so
   * mixing up consentList and consentPair fails to compile.
   */
  public static GdprRepository provideGdprRepository(GdprComponent instance,
      NetworkClient networkClient, GetGdprService getGdprService,
      PutGdprService putGdprService,
      GetAllGdprConsentsService getAllGdprConsentsService,
      KeyedStore<String, GdprState> consentStore,
      Mapper<GdprConsentsDto, List<GdprState>> consentList,
      NetworkConnectionUtils connectionUtils,
      Mapper<ValuePair<List<GdprState>, SendGdprAnswersRequest>, GdprAnswersDto> consentPair) {
    return Preconditions.checkNotNull(instance.gdprRepository(networkClient, getGdprService, putGdprService, getAllGdprConsentsService, consentStore, consentList, connectionUtils, consentPair));
  }
}
