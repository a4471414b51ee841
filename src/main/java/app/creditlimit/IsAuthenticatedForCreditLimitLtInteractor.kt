/*
 * Emits whether the user counts as authenticated for a credit limit, re-evaluated on every user
 * emission against one cached credit-limit lookup. The result is true if the customer code was
 * validated within the last day or either credit state is known. A failed lookup is replaced by a
 * default CreditLimit, so it does not error the stream.
 */
package app.creditlimit

import app.interactors.GetUserInteractor
import app.logging.Logger
import app.user2.User
import credit.limit.CreditLimit
import app.creditlimit.repository.CreditLimitEntity.CreditLimitStatus.UNKNOWN
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import interactor.StreamInteractor

class IsAuthenticatedForCreditLimitLtInteractor(private val logger: Logger,
                                                private val getUserInteractor: GetUserInteractor,
                                                private val getCachedCreditLimitInteractor: GetCachedCreditLimitInteractor) : StreamInteractor<Boolean> {

    override fun getStream(): Observable<Boolean> {
        logger.debug(TAG, "getStream()")
        // combineLatest waits for both sources; the credit-limit side emits once and completes, so
        // each later user update is paired with that single value.
        return Observable.combineLatest(getUserInteractor.getStream(), getCachedCreditLimitInteractor.single.toObservable().onErrorReturnItem(CreditLimit()),
                BiFunction<User, CreditLimit, Boolean> { user, creditLimit -> isAuthenticatedForCreditLimit(user, creditLimit) })
    }

    private fun isAuthenticatedForCreditLimit(user: User, creditLimit: CreditLimit): Boolean {
        val isPersonalIdUpdated = isPersonalIdUpdatedRecently(user.lastValidatedCustomerCodeAt)
        val hasCreditLimit = creditLimit.leasingState != UNKNOWN || creditLimit.rentState != UNKNOWN

        logger.debug(TAG, "hasCreditLimit: $hasCreditLimit isPersonalIdUpdated: $isPersonalIdUpdated")

        return isPersonalIdUpdated || hasCreditLimit
    }

    /**
     * The window is 24*60*60*1000 = 86,400,000 ms; a validation 2 hours ago gives 7,200,000, under
     * it, so true, while a timestamp of 0 gives the full epoch time, so false.
     */
    private fun isPersonalIdUpdatedRecently(lastUpdate: Long) = 24 * 60 * 60 * 1000 > System.currentTimeMillis() - lastUpdate

    companion object {
        private const val TAG = "IsAuthenticatedForCreditLimitLtInteractor"
    }
}
