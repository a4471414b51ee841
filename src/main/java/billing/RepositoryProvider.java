/*
 * Builds a BillingAccountsMapper from a HasPartialAccountPredicate, creating a new mapper on each
 * get() and keeping no reference to it.
 */
package billing;

import app.value.HasPartialAccountPredicate;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RepositoryProvider implements Factory<BillingAccountsMapper> {
  /**
   * Resolved once per get(), so each mapper receives whatever the predicate binding returns at
   * that moment.
   */
  private final Provider<HasPartialAccountPredicate> getIsSingleNumberFunction;

  public RepositoryProvider(Provider<HasPartialAccountPredicate> getIsSingleNumberFunction) {
    this.getIsSingleNumberFunction = getIsSingleNumberFunction;
  }

  public static RepositoryProvider create(Provider<HasPartialAccountPredicate> getIsSingleNumberFunction) {
    return new RepositoryProvider(getIsSingleNumberFunction);
  }

  public static BillingAccountsMapper provide(HasPartialAccountPredicate getIsSingleNumberFunction) {
    return new BillingAccountsMapper(getIsSingleNumberFunction);
  }

  @Override
  public BillingAccountsMapper get() {
    return provide(getIsSingleNumberFunction.get());
  }
}
