/*
 * Dagger factory for SetBillingAccountSelectedInteractor, which is built from a logger and a
 * BillingAccountsDao. BillingAccountSelectViewModelFactory consumes this type for recording the
 * chosen account.
 */
package renterex;

import billing2.*;
import app.logging.Logger;
import billing.BillingAccountsDao;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class SetBillingAccountSelectedInteractorFactory implements Factory<SetBillingAccountSelectedInteractor> {
    private final Provider<Logger> logger;
    private final Provider<BillingAccountsDao> billingAccountsDao;

    public SetBillingAccountSelectedInteractorFactory(Provider<Logger> aLogger, Provider<BillingAccountsDao> aBillingAccountsDao) {
        logger = aLogger;
        billingAccountsDao = aBillingAccountsDao;
    }

    public static SetBillingAccountSelectedInteractorFactory create(Provider<Logger> aLogger, Provider<BillingAccountsDao> aBillingAccountsDao) {
        return new SetBillingAccountSelectedInteractorFactory(aLogger, aBillingAccountsDao);
    }

    public static SetBillingAccountSelectedInteractor provideInstance(Logger aLogger, BillingAccountsDao aBillingAccountsDao) {
        // The constructor receives the logger first and the DAO second. Each call creates a
        // distinct interactor.
        return new SetBillingAccountSelectedInteractor(aLogger, aBillingAccountsDao);
    }

    @Override
    public SetBillingAccountSelectedInteractor get() {
        return provideInstance(logger.get(), billingAccountsDao.get());
    }
}
