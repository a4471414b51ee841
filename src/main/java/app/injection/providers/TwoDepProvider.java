package app.injection.providers;

import billing.BillingAccountsDao;

import bl.a_2;

import app.logging.Logger;

import zi.d_2;

/**
 * Builds an AddMsisdnInteractor from a logger and a billing accounts DAO, each held as an a_2 and
 * resolved on every get().
 */
public final class TwoDepProvider implements d_2<AddMsisdnInteractor> {
  private final a_2<Logger> logger;

  private final a_2<BillingAccountsDao> billingAccountsDao;

  public TwoDepProvider(a_2<Logger> logger, a_2<BillingAccountsDao> billingAccountsDao) {
    this.logger = logger;
    this.billingAccountsDao = billingAccountsDao;
  }

  public static TwoDepProvider create(a_2<Logger> logger,
      a_2<BillingAccountsDao> billingAccountsDao) {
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
