/*
 * Exposes the user's segment as a stream: each list of billing accounts emitted by the accounts
 * DAO is turned into one UserSegment by the injected mapper.
 */
package app.usersegment

import app.logging.Logger
import billing.BillingAccountsDao
import io.reactivex.Observable
import interactor.StreamInteractor

class UserSegmentInteractor(
    private val logger: Logger,
    private val billingAccountsRepository: BillingAccountsDao,
    private val userSegmentMapper: UserSegmentMapper
) : StreamInteractor<UserSegment>{

    override fun getStream(): Observable<UserSegment> {
        logger.debug("GetUserSegmentInteractor", "getStream()")
        return billingAccountsRepository.getAccounts().map(userSegmentMapper)
    }

    companion object

}
