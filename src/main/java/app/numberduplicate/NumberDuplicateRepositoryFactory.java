/*
 * Builds NumberDuplicateRepositoryImpl for Dagger from eight providers, covering logging, four
 * number-duplication network services, the entity cache, the mapper from responses to entities,
 * and network-connection utilities. The constructor only stores the providers. get() resolves
 * every provider and passes the results to newInstance, which calls the repository constructor.
 * newInstance can also be called directly with ready objects, bypassing the providers.
 */
package app.numberduplicate;

import javax.inject.Provider;

import app.cache.KeyedCache;

import app.format.NetworkConnectionUtils;

import app.logging.Logger;

import lv.bite.manabite.network.services.api.norsavel.numberduplication.DeleteNumberDuplicationService;
import lv.bite.manabite.network.services.api.norsavel.numberduplication.PostNumberDuplicationService;
import lv.bite.manabite.network.services.api.norsavel.numberduplication.get.GetNumberDuplicationForRealNumberService;
import lv.bite.manabite.network.services.api.norsavel.numberduplication.get.GetNumberDuplicationService;

import mapping.Mapper;

import numberduplicationinfo.GetNumberDuplicationResponse;

import dagger.internal.Factory;

@SuppressWarnings("unchecked")
public final class NumberDuplicateRepositoryFactory implements Factory<NumberDuplicateRepositoryImpl> {
  private final Provider<Logger> logger;

  private final Provider<GetNumberDuplicationService> getService;

  private final Provider<GetNumberDuplicationForRealNumberService> getForRealNumberService;

  private final Provider<PostNumberDuplicationService> postService;

  private final Provider<DeleteNumberDuplicationService> deleteService;

  /**
   * The repository receives whichever cache instance this provider returns at the time get() runs.
   */
  private final Provider<KeyedCache<String, NumberDuplicateEntity>> cache;

  /**
   * Converts the network NumberDuplicationResponse into the NumberDuplicateEntity
   * that is cached.
   */
  private final Provider<Mapper<GetNumberDuplicationResponse, NumberDuplicateEntity>> numberDuplicateEntityMapper;

  private final Provider<NetworkConnectionUtils> networkConnectionUtils;

  /**
   * Stores the providers without calling them, so no dependency is created until get().
   */
  public NumberDuplicateRepositoryFactory(final Provider<Logger> logger,
      final Provider<GetNumberDuplicationService> getService,
      final Provider<GetNumberDuplicationForRealNumberService> getForRealNumberService,
      final Provider<PostNumberDuplicationService> postService,
      final Provider<DeleteNumberDuplicationService> deleteService,
      final Provider<KeyedCache<String, NumberDuplicateEntity>> cache,
      final Provider<Mapper<GetNumberDuplicationResponse, NumberDuplicateEntity>> numberDuplicateEntityMapper,
      final Provider<NetworkConnectionUtils> networkConnectionUtils) {
    this.logger = logger;
    this.getService = getService;
    this.getForRealNumberService = getForRealNumberService;
    this.postService = postService;
    this.deleteService = deleteService;
    this.cache = cache;
    this.numberDuplicateEntityMapper = numberDuplicateEntityMapper;
    this.networkConnectionUtils = networkConnectionUtils;
  }

  @Override
  public NumberDuplicateRepositoryImpl get() {
    // Every provider is resolved on each call, in argument order; if one throws, construction
    // stops before the repository exists. Each call returns a new repository, but the dependencies
    // it receives may be shared, depending on how their providers are scoped.
    return newInstance(logger.get(), getService.get(), getForRealNumberService.get(), postService.get(), deleteService.get(), cache.get(), numberDuplicateEntityMapper.get(), networkConnectionUtils.get());
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static NumberDuplicateRepositoryFactory create(final Provider<Logger> logger,
      final Provider<GetNumberDuplicationService> getService,
      final Provider<GetNumberDuplicationForRealNumberService> getForRealNumberService,
      final Provider<PostNumberDuplicationService> postService,
      final Provider<DeleteNumberDuplicationService> deleteService,
      final Provider<KeyedCache<String, NumberDuplicateEntity>> cache,
      final Provider<Mapper<GetNumberDuplicationResponse, NumberDuplicateEntity>> numberDuplicateEntityMapper,
      final Provider<NetworkConnectionUtils> networkConnectionUtils) {
    return new NumberDuplicateRepositoryFactory(logger, getService, getForRealNumberService, postService, deleteService, cache, numberDuplicateEntityMapper, networkConnectionUtils);
  }

  /**
   * Arguments go to NumberDuplicateRepositoryImpl's constructor in this same order, so a change to
   * that constructor's parameters needs the matching change here, in get() and in the fields.
   */
  public static NumberDuplicateRepositoryImpl newInstance(final Logger logger,
      final GetNumberDuplicationService getService,
      final GetNumberDuplicationForRealNumberService getForRealNumberService,
      final PostNumberDuplicationService postService,
      final DeleteNumberDuplicationService deleteService,
      final KeyedCache<String, NumberDuplicateEntity> cache,
      final Mapper<GetNumberDuplicationResponse, NumberDuplicateEntity> numberDuplicateEntityMapper,
      final NetworkConnectionUtils networkConnectionUtils) {
    return new NumberDuplicateRepositoryImpl(logger, getService, getForRealNumberService, postService, deleteService, cache, numberDuplicateEntityMapper, networkConnectionUtils);
  }
}
