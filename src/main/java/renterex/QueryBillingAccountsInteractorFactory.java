/*
 * Dagger factory for QueryBillingAccountsInteractor, built from a logger, a BillingAccountsDao and
 * an IsTextFoundInSearchInteractor. BillingAccountSelectViewModelFactory injects this type. The
 * three providers are resolved in get() and passed in constructor order.
 */
package renterex;

import billing2.*;
import app.logging.Logger;
import billing.BillingAccountsDao;
import javax.inject.Provider;
import core.IsTextFoundInSearchInteractor;
import dagger.internal.Factory;

public final class QueryBillingAccountsInteractorFactory implements Factory<QueryBillingAccountsInteractor> {
    private final Provider<Logger> logger;
    private final Provider<BillingAccountsDao> billingAccountsDao;
    /**
     * The text-search interactor is only passed to the constructed interactor. This factory never
     * calls it.
     */
    private final Provider<IsTextFoundInSearchInteractor> isTextFoundInSearchInteractor;

    public QueryBillingAccountsInteractorFactory(Provider<Logger> aLogger, Provider<BillingAccountsDao> aBillingAccountsDao, Provider<IsTextFoundInSearchInteractor> aIsTextFoundInSearchInteractor) {
        logger = aLogger;
        billingAccountsDao = aBillingAccountsDao;
        isTextFoundInSearchInteractor = aIsTextFoundInSearchInteractor;
    }

    public static QueryBillingAccountsInteractorFactory create(Provider<Logger> aLogger, Provider<BillingAccountsDao> aBillingAccountsDao, Provider<IsTextFoundInSearchInteractor> aIsTextFoundInSearchInteractor) {
        return new QueryBillingAccountsInteractorFactory(aLogger, aBillingAccountsDao, aIsTextFoundInSearchInteractor);
    }

    public static QueryBillingAccountsInteractor provideInstance(Logger aLogger, BillingAccountsDao aBillingAccountsDao, IsTextFoundInSearchInteractor aIsTextFoundInSearchInteractor) {
        return new QueryBillingAccountsInteractor(aLogger, aBillingAccountsDao, aIsTextFoundInSearchInteractor);
    }

    @Override
    public QueryBillingAccountsInteractor get() {
        // The logger, DAO and search interactor are resolved left to right on every call. Each
        // call constructs a new interactor.
        return provideInstance(logger.get(), billingAccountsDao.get(), isTextFoundInSearchInteractor.get());
    }
}
