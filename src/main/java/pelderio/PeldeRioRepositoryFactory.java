/*
 * Dagger factory for PeldeRioRepositoryImpl, wiring a Logger, four network services (the PeldeRio
 * request plus the account estimated invoice, msisdn estimated invoice and uncleared amount
 * requests), a String-keyed KeyedCache of PeldeRio, a mapper from PeldeRioResponse to PeldeRio and
 * NetworkConnectionUtils. The constructor and create() only store the eight providers; get()
 * resolves them and hands the values to newInstance(), which callers that already hold instances
 * can also call directly.
 */
package pelderio;

import app.cache.KeyedCache;
import app.format.NetworkConnectionUtils;
import app.logging.Logger;

import pelderio.PeldeRioResponse;

import mapping.Mapper;
import javax.inject.Provider;

import lv.bite.manabite.network.services.api.accountestimatedinvoice.GetAccountEstimatedInvoiceService;
import lv.bite.manabite.network.services.api.msisdnestimatedinvoice.GetMsisdnEstimatedInvoiceService;
import lv.bite.manabite.network.services.api.pelderio.GetPeldeRioService;
import lv.bite.manabite.network.services.api.unclearedamount.GetUnclearedAmountService;

import dagger.internal.Factory;

/**
 * Builds a new PeldeRioRepositoryImpl on every get(), pulling each dependency from its provider
 * at that moment. Nothing is kept here, so whether instances are shared depends only on the
 * providers.
 */
public final class PeldeRioRepositoryFactory implements Factory<PeldeRioRepositoryImpl> {
  /**
   * Providers are kept unresolved and are not checked for null, so building the factory calls none
   * of them; a dependency that fails to build only shows up when get() runs.
   */
  private final Provider<Logger> loggerProvider;

  private final Provider<GetPeldeRioService> peldeRioServiceProvider;

  private final Provider<GetAccountEstimatedInvoiceService> accountEstimatedInvoiceServiceProvider;

  private final Provider<GetMsisdnEstimatedInvoiceService> msisdnEstimatedInvoiceServiceProvider;

  private final Provider<GetUnclearedAmountService> unclearedAmountServiceProvider;

  private final Provider<KeyedCache<String, PeldeRio>> cacheProvider;

  private final Provider<Mapper<PeldeRioResponse, PeldeRio>> peldeRioMapperProvider;

  private final Provider<NetworkConnectionUtils> networkConnectionUtilsProvider;

  /**
   * Stores the providers in the order received; the constructor, create() and newInstance all take
   * the eight dependencies in this same order.
   */
  public PeldeRioRepositoryFactory(Provider<Logger> loggerProvider,
      Provider<GetPeldeRioService> peldeRioServiceProvider,
      Provider<GetAccountEstimatedInvoiceService> accountEstimatedInvoiceServiceProvider,
      Provider<GetMsisdnEstimatedInvoiceService> msisdnEstimatedInvoiceServiceProvider,
      Provider<GetUnclearedAmountService> unclearedAmountServiceProvider,
      Provider<KeyedCache<String, PeldeRio>> cacheProvider,
      Provider<Mapper<PeldeRioResponse, PeldeRio>> peldeRioMapperProvider,
      Provider<NetworkConnectionUtils> networkConnectionUtilsProvider) {
    this.loggerProvider = loggerProvider;
    this.peldeRioServiceProvider = peldeRioServiceProvider;
    this.accountEstimatedInvoiceServiceProvider = accountEstimatedInvoiceServiceProvider;
    this.msisdnEstimatedInvoiceServiceProvider = msisdnEstimatedInvoiceServiceProvider;
    this.unclearedAmountServiceProvider = unclearedAmountServiceProvider;
    this.cacheProvider = cacheProvider;
    this.peldeRioMapperProvider = peldeRioMapperProvider;
    this.networkConnectionUtilsProvider = networkConnectionUtilsProvider;
  }

  /**
   * Static counterpart of the constructor that does no other work; each call makes a separate
   * factory.
   */
  public static PeldeRioRepositoryFactory create(Provider<Logger> loggerProvider,
      Provider<GetPeldeRioService> peldeRioServiceProvider,
      Provider<GetAccountEstimatedInvoiceService> accountEstimatedInvoiceServiceProvider,
      Provider<GetMsisdnEstimatedInvoiceService> msisdnEstimatedInvoiceServiceProvider,
      Provider<GetUnclearedAmountService> unclearedAmountServiceProvider,
      Provider<KeyedCache<String, PeldeRio>> cacheProvider,
      Provider<Mapper<PeldeRioResponse, PeldeRio>> peldeRioMapperProvider,
      Provider<NetworkConnectionUtils> networkConnectionUtilsProvider) {
    return new PeldeRioRepositoryFactory(loggerProvider, peldeRioServiceProvider, accountEstimatedInvoiceServiceProvider, msisdnEstimatedInvoiceServiceProvider, unclearedAmountServiceProvider, cacheProvider, peldeRioMapperProvider, networkConnectionUtilsProvider);
  }

  /**
   * Parameters are passed to the PeldeRioRepositoryImpl constructor by position. All eight have
   * distinct types, so a reorder fails to compile rather than swapping values.
   */
  public static PeldeRioRepositoryImpl newInstance(Logger logger,
      GetPeldeRioService peldeRioService,
      GetAccountEstimatedInvoiceService accountEstimatedInvoiceService,
      GetMsisdnEstimatedInvoiceService msisdnEstimatedInvoiceService,
      GetUnclearedAmountService unclearedAmountService,
      KeyedCache<String, PeldeRio> cache,
      Mapper<PeldeRioResponse, PeldeRio> peldeRioMapper,
      NetworkConnectionUtils networkConnectionUtils) {
    // Returns a new repository on each call and involves no provider.
    return new PeldeRioRepositoryImpl(logger, peldeRioService, accountEstimatedInvoiceService, msisdnEstimatedInvoiceService, unclearedAmountService, cache, peldeRioMapper, networkConnectionUtils);
  }

  @Override
  public PeldeRioRepositoryImpl get() {
    // Java evaluates the arguments left to right, so the providers are called in field order,
    // logger first; if one throws, the providers after it are not called and no repository is
    // built. Each get() repeats all eight calls.
    return newInstance(loggerProvider.get(), peldeRioServiceProvider.get(), accountEstimatedInvoiceServiceProvider.get(), msisdnEstimatedInvoiceServiceProvider.get(), unclearedAmountServiceProvider.get(), cacheProvider.get(), peldeRioMapperProvider.get(), networkConnectionUtilsProvider.get());
  }
}
