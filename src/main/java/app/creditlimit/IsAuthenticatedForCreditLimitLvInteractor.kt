/*
 * Maps each user emission to whether its personalId is non-empty, with no caching or other
 * sources.
 */
package app.creditlimit

import app.interactors.GetUserInteractor
import app.logging.Logger
import app.user2.User
import io.reactivex.Observable
import interactor.StreamInteractor

class IsAuthenticatedForCreditLimitLvInteractor(private val logger: Logger,
                                                private val getUserInteractor: GetUserInteractor) : StreamInteractor<Boolean> {

    companion object {
        private const val TAG = "IsAuthenticatedForCreditLimitLvInteractor"
    }

    override fun getStream(): Observable<Boolean> {
        logger.debug(TAG, "getStream()")
        // Each user emission gives one Boolean, and an error on the user stream passes through
        // unchanged.
        return getUserInteractor.getStream().map { hasPersonalId(it) }
    }

    private fun hasPersonalId(user: User): Boolean {
        return user.personalId.isNotEmpty()
    }
}
