package app.numberduplicate;

import bl.a_2;

import app.cache.KeyedCache;

import app.format.NetworkConnectionUtils;

import app.logging.Logger;

import lv.bite.manabite.network.services.api.norsavel.numberduplication.DeleteNumberDuplicationService;
import lv.bite.manabite.network.services.api.norsavel.numberduplication.PostNumberDuplicationService;
import lv.bite.manabite.network.services.api.norsavel.numberduplication.get.GetNumberDuplicationForRealNumberService;
import lv.bite.manabite.network.services.api.norsavel.numberduplication.get.GetNumberDuplicationService;

import mapping.Mapper;

import response.NumberDuplicationResponse;

import zi.d_2;

@SuppressWarnings("unchecked")
public final class NumberDuplicateRepositoryFactory implements d_2<NumberDuplicateRepositoryImpl> {
  /**
   * apiClient supplies the Logger, and scheduler supplies NetworkConnectionUtils.
   */
  private final a_2<Logger> apiClient;

  private final a_2<GetNumberDuplicationService> getService;

  private final a_2<GetNumberDuplicationForRealNumberService> getForRealNumberService;

  private final a_2<PostNumberDuplicationService> postService;

  private final a_2<DeleteNumberDuplicationService> deleteService;

  private final a_2<KeyedCache<String, NumberDuplicateEntity>> cache;

  /**
   * duplicateMap converts the network NumberDuplicationResponse into the NumberDuplicateEntity
   * that is cached.
   */
  private final a_2<Mapper<NumberDuplicationResponse, NumberDuplicateEntity>> duplicateMap;

  private final a_2<NetworkConnectionUtils> scheduler;

  public NumberDuplicateRepositoryFactory(final a_2<Logger> apiClient,
      final a_2<GetNumberDuplicationService> getService,
      final a_2<GetNumberDuplicationForRealNumberService> getForRealNumberService,
      final a_2<PostNumberDuplicationService> postService,
      final a_2<DeleteNumberDuplicationService> deleteService,
      final a_2<KeyedCache<String, NumberDuplicateEntity>> cache,
      final a_2<Mapper<NumberDuplicationResponse, NumberDuplicateEntity>> duplicateMap,
      final a_2<NetworkConnectionUtils> scheduler) {
    this.apiClient = apiClient;
    this.getService = getService;
    this.getForRealNumberService = getForRealNumberService;
    this.postService = postService;
    this.deleteService = deleteService;
    this.cache = cache;
    this.duplicateMap = duplicateMap;
    this.scheduler = scheduler;
  }

  @Override
  public NumberDuplicateRepositoryImpl get() {
    // Arguments are passed positionally in the same order as the constructor of
    // NumberDuplicateRepositoryImpl. Adding a dependency means extending the fields, the
    // constructor, create, newInstance and this call alike.
    return newInstance(apiClient.get(), getService.get(), getForRealNumberService.get(), postService.get(), deleteService.get(), cache.get(), duplicateMap.get(), scheduler.get());
  }

  public static NumberDuplicateRepositoryFactory create(final a_2<Logger> apiClient,
      final a_2<GetNumberDuplicationService> getService,
      final a_2<GetNumberDuplicationForRealNumberService> getForRealNumberService,
      final a_2<PostNumberDuplicationService> postService,
      final a_2<DeleteNumberDuplicationService> deleteService,
      final a_2<KeyedCache<String, NumberDuplicateEntity>> cache,
      final a_2<Mapper<NumberDuplicationResponse, NumberDuplicateEntity>> duplicateMap,
      final a_2<NetworkConnectionUtils> scheduler) {
    return new NumberDuplicateRepositoryFactory(apiClient, getService, getForRealNumberService, postService, deleteService, cache, duplicateMap, scheduler);
  }

  /**
   * Builds the repository directly from ready instances, with no provider involved.
   */
  public static NumberDuplicateRepositoryImpl newInstance(final Logger apiClient,
      final GetNumberDuplicationService getService,
      final GetNumberDuplicationForRealNumberService getForRealNumberService,
      final PostNumberDuplicationService postService,
      final DeleteNumberDuplicationService deleteService,
      final KeyedCache<String, NumberDuplicateEntity> cache,
      final Mapper<NumberDuplicationResponse, NumberDuplicateEntity> duplicateMap,
      final NetworkConnectionUtils scheduler) {
    return new NumberDuplicateRepositoryImpl(apiClient, getService, getForRealNumberService, postService, deleteService, cache, duplicateMap, scheduler);
  }
}
