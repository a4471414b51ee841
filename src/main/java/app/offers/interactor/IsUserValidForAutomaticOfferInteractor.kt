/*
 * Decides whether an offer order qualifies for automatic activation by ANDing three sources with
 * combineLatest: a non-empty personalId on the user, the order's isAutomaticActivation flag and
 * the verified-owner permission stream. Nothing is emitted until each source has emitted once.
 */
package app.offers.interactor

import billing.permissions.HasVerifiedOwnerPermissionInteractor
import app.interactors.GetUserInteractor
import interactor.ObservableInteractor
import app.logging.Logger
import offers2.OfferOrder
import app.user2.User
import io.reactivex.Observable

class IsUserValidForAutomaticOfferInteractor(
    private val logger: Logger,
    private val getUserInteractor: GetUserInteractor,
    private val hasVerifiedOwnerPermissionInteractor: HasVerifiedOwnerPermissionInteractor) :
    ObservableInteractor<OfferOrder, Boolean> {

    override fun getStream(params: OfferOrder): Observable<Boolean> {

        val isVerified = getUserInteractor.getStream().map { it.hasNonEmptyName() }
        val isAutomatic = Observable.just(params.isAutomaticActivation)
        val isVerifiedOwner = hasVerifiedOwnerPermissionInteractor.getStream()

        return Observable.combineLatest(isVerified,
                isAutomatic,
                isVerifiedOwner) { t1, t2, t3 ->
            logger.debug("IsUserValidForAutomaticOfferActivationInteractor",
                "isVerified: $t1 isAutomatic: $t2 isVerifiedOwner: $t3")
            // The order flag is fixed per call, so only new user or permission values can change
            // later results.
            t1 && t2 && t3
        }
    }

    companion object {
        private fun User.hasNonEmptyName() = personalId.isNotEmpty()
    }

}
