/*
 * Assembles the keyed Msisdn store from four parts: a key extractor, the database-backed key-value
 * cache, a subject for the whole list, and a map of per-key subjects. Their types match what
 * ItemCacheFactory, AccountMapFactory, ItemListSubjectFactory and ItemSubjectMapFactory supply.
 * get resolves all four providers on each call and passes them to
 * BillingAccountsProviders.provideItemSource, which returns the KeyedCache.
 */
package lv.bite.manabite.data.repositories.billingaccountsrepository;

import mapping.Mapper;

import billing.BillingAccountsProviders;

import app.cache.KeyedCache;
import app.cache2.KeyValueCache;

import javax.inject.Provider;

import io.reactivex.subjects.Subject;

import option.Option;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.HashMap;
import java.util.List;

public final class ItemStoreFactory implements Factory<KeyedCache<String, BillingAccounts.BillingAccount.Msisdn>> {
  /**
   * Yields the String key for a given Msisdn, the same key type that the cache from daoProvider
   * uses.
   */
  private final Provider<Mapper<BillingAccounts.BillingAccount.Msisdn, String>> extractKeyFromValueFunctionProvider;

  /**
   * The key-value cache built from the billing accounts database through AccountMapFactory's
   * provider method.
   */
  private final Provider<KeyValueCache<String, BillingAccounts.BillingAccount.Msisdn>> daoProvider;

  private final Provider<Subject<Option<List<BillingAccounts.BillingAccount.Msisdn>>>> listSubjectProvider;

  /**
   * Maps a String key to a subject that carries an optional Msisdn for that key.
   */
  private final Provider<HashMap<String, Subject<Option<BillingAccounts.BillingAccount.Msisdn>>>> subjectMapProvider;

  public ItemStoreFactory(
      Provider<Mapper<BillingAccounts.BillingAccount.Msisdn, String>> extractKeyFromValueFunctionProvider,
      Provider<KeyValueCache<String, BillingAccounts.BillingAccount.Msisdn>> daoProvider,
      Provider<Subject<Option<List<BillingAccounts.BillingAccount.Msisdn>>>> listSubjectProvider,
      Provider<HashMap<String, Subject<Option<BillingAccounts.BillingAccount.Msisdn>>>> subjectMapProvider) {
    this.extractKeyFromValueFunctionProvider = extractKeyFromValueFunctionProvider;
    this.daoProvider = daoProvider;
    this.listSubjectProvider = listSubjectProvider;
    this.subjectMapProvider = subjectMapProvider;
  }

  @Override
  public KeyedCache<String, BillingAccounts.BillingAccount.Msisdn> get() {
    // The four providers are resolved in parameter order, and a new store is assembled on every
    // get call.
    return provideItemStore(extractKeyFromValueFunctionProvider.get(), daoProvider.get(), listSubjectProvider.get(), subjectMapProvider.get());
  }

  public static ItemStoreFactory create(
      Provider<Mapper<BillingAccounts.BillingAccount.Msisdn, String>> extractKeyFromValueFunctionProvider,
      Provider<KeyValueCache<String, BillingAccounts.BillingAccount.Msisdn>> daoProvider,
      Provider<Subject<Option<List<BillingAccounts.BillingAccount.Msisdn>>>> listSubjectProvider,
      Provider<HashMap<String, Subject<Option<BillingAccounts.BillingAccount.Msisdn>>>> subjectMapProvider) {
    return new ItemStoreFactory(extractKeyFromValueFunctionProvider, daoProvider, listSubjectProvider, subjectMapProvider);
  }

  public static KeyedCache<String, BillingAccounts.BillingAccount.Msisdn> provideItemStore(
      Mapper<BillingAccounts.BillingAccount.Msisdn, String> extractKeyFromValueFunction,
      KeyValueCache<String, BillingAccounts.BillingAccount.Msisdn> dao,
      Subject<Option<List<BillingAccounts.BillingAccount.Msisdn>>> listSubject,
      HashMap<String, Subject<Option<BillingAccounts.BillingAccount.Msisdn>>> subjectMap) {
    // Throws when provideItemSource returns null, so callers never receive a null store.
    return Preconditions.checkNotNullFromProvides(BillingAccountsProviders.provideItemSource(extractKeyFromValueFunction, dao, listSubject, subjectMap));
  }
}
