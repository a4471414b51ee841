package app.injection.providers;

import billing.BillingAccountsDao;

import javax.inject.Provider;

import app.logging.Logger;

import dagger.internal.Factory;

/**
 * Builds an AddMsisdnInteractor from a logger and a billing accounts DAO, each held as an Provider and
 * resolved on every get().
 */
public final class TwoDepProvider implements Factory<AddMsisdnInteractor> {
  private final Provider<Logger> logger;

  private final Provider<BillingAccountsDao> billingAccountsDao;

  public TwoDepProvider(Provider<Logger> logger, Provider<BillingAccountsDao> billingAccountsDao) {
    this.logger = logger;
    this.billingAccountsDao = billingAccountsDao;
  }

  public static TwoDepProvider create(Provider<Logger> logger,
      Provider<BillingAccountsDao> billingAccountsDao) {
    return new TwoDepProvider(logger, billingAccountsDao);
  }

  public static AddMsisdnInteractor newInstance(Logger logger,
      BillingAccountsDao billingAccountsDao) {
    return new AddMsisdnInteractor(logger, billingAccountsDao);
  }

  @Override
  public AddMsisdnInteractor get() {
    // Each call constructs a new interactor, fetching both dependencies at that moment rather than
    // at construction.
    return newInstance(logger.get(), billingAccountsDao.get());
  }
}
