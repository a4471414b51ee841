/*
 * Produces an app.cache SingleValueCache of BillingAccounts by passing a Subject and an app.cache2
 * SingleValueCache to BillingAccountsProviders.provideCombinedSource. The two cache types share a
 * simple name but live in different packages: the import means app.cache2, so the produced type is
 * written with its full app.cache name.
 */
package billing;

import app.cache2.SingleValueCache;
import javax.inject.Provider;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts;
import option.Option;
import io.reactivex.subjects.Subject;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveStoreCombiner implements Factory<app.cache.SingleValueCache<BillingAccounts>> {
  private final Provider<Subject<Option<BillingAccounts>>> subjectProvider;

  /**
   * This is the imported app.cache2 type, the one BillingStoreProvider supplies, not the app.cache
   * type this factory returns.
   */
  private final Provider<SingleValueCache<BillingAccounts>> storeProvider;

  public LiveStoreCombiner(
      Provider<Subject<Option<BillingAccounts>>> subjectProvider,
      Provider<SingleValueCache<BillingAccounts>> storeProvider) {
    this.subjectProvider = subjectProvider;
    this.storeProvider = storeProvider;
  }

  public static LiveStoreCombiner create(
      Provider<Subject<Option<BillingAccounts>>> subjectProvider,
      Provider<SingleValueCache<BillingAccounts>> storeProvider) {
    return new LiveStoreCombiner(subjectProvider, storeProvider);
  }

  public static app.cache.SingleValueCache<BillingAccounts> provide(
      Subject<Option<BillingAccounts>> subject, SingleValueCache<BillingAccounts> store) {
    return Preconditions.checkNotNullFromProvides(BillingAccountsProviders.provideCombinedSource(subject, store));
  }

  @Override
  public app.cache.SingleValueCache<BillingAccounts> get() {
    return provide(subjectProvider.get(), storeProvider.get());
  }
}
