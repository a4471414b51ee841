/*
 * Wraps a Subject of Option<BillingAccounts> into an app.cache SingleValueCache via
 * BillingAccountsProviders.provideRelay. The Subject type matches what DispatcherProvider and
 * FlowProvider produce, and the result type matches what LiveStoreCombiner produces.
 */
package billing;

import app.cache.SingleValueCache;
import javax.inject.Provider;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts;
import option.Option;
import io.reactivex.subjects.Subject;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LiveStoreProvider implements Factory<SingleValueCache<BillingAccounts>> {
  private final Provider<Subject<Option<BillingAccounts>>> subjectProvider;

  public LiveStoreProvider(Provider<Subject<Option<BillingAccounts>>> subjectProvider) {
    this.subjectProvider = subjectProvider;
  }

  public static LiveStoreProvider create(
      Provider<Subject<Option<BillingAccounts>>> subjectProvider) {
    return new LiveStoreProvider(subjectProvider);
  }

  public static SingleValueCache<BillingAccounts> provide(
      Subject<Option<BillingAccounts>> subject) {
    // A null result from provideRelay raises a NullPointerException here, not in the caller.
    return Preconditions.checkNotNullFromProvides(BillingAccountsProviders.provideRelay(subject));
  }

  @Override
  public SingleValueCache<BillingAccounts> get() {
    return provide(subjectProvider.get());
  }
}
