package billing;

import app.value.HasPartialAccountPredicate;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new BillingAccountsMapper on every get(); nothing is cached here.
 */
public final class RepositoryProvider implements Factory<BillingAccountsMapper> {
  private final Provider<HasPartialAccountPredicate> repositoryHolder;

  public RepositoryProvider(Provider<HasPartialAccountPredicate> repositoryHolder) {
    this.repositoryHolder = repositoryHolder;
  }

  public static RepositoryProvider create(Provider<HasPartialAccountPredicate> repositoryHolder) {
    return new RepositoryProvider(repositoryHolder);
  }

  /**
   * Static so other code can build the mapper directly without this factory.
   */
  public static BillingAccountsMapper provide(HasPartialAccountPredicate repository) {
    return new BillingAccountsMapper(repository);
  }

  @Override
  public BillingAccountsMapper get() {
    return provide(repositoryHolder.get());
  }
}
