/*
 * Combines the selected MSISDN, the current user and the user segment into one stream of
 * properties for Interaction Studio. combineLatest emits nothing until all three sources have
 * emitted at least once, then emits a new Triple whenever any of them emits. UserPropertiesMapper
 * turns each Triple into UserPropertiesForInteractionStudio, and values whose fields are all blank
 * are dropped. The three source properties are getters, so every getStream call reads stream from
 * the injected interactors again.
 */
package app.factories2

import app.interactors.GetUserInteractor
import app.logging.Logger
import app.user2.User
import app.usersegment.UserSegment
import app.usersegment.UserSegmentInteractor
import io.reactivex.Observable
import io.reactivex.functions.Function3
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts
import interactor.StreamInteractor
import msisdn.GetSelectedMsisdnInteractor

@Suppress("MemberVisibilityCanBePrivate")
class GetUserPropertiesForInteractionStudioInteractor(
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val getUserInteractor: GetUserInteractor,
    private val getUserSegmentInteractor: UserSegmentInteractor,
    private val userPropertiesMapper: UserPropertiesMapper,
    private val logger: Logger
) : StreamInteractor<UserPropertiesForInteractionStudio> {

    /**
     * If any of the three sources never emits, this stream stays silent, and callers waiting for a
     * first value keep waiting.
     */
    override fun getStream(): Observable<UserPropertiesForInteractionStudio> {
        logger.debug(TAG, "getStream()")
        return Observable
            .combineLatest(
                selectedMsisdnStream,
                userStream,
                userSegmentStream,
                Function3(Companion::combineUserData)
            )
            .map(userPropertiesMapper)
            .filter(Companion::hasAnyProperty)
    }

    private val selectedMsisdnStream: Observable<BillingAccounts.BillingAccount.Msisdn>
        get() = getSelectedMsisdnInteractor.stream
    private val userStream: Observable<User>
        get() = getUserInteractor.stream
    private val userSegmentStream: Observable<UserSegment>
        get() = getUserSegmentInteractor.stream

    companion object {

        private const val TAG = "GetUserPropertiesForInteractionStudioInteractor"

        private fun combineUserData(msisdn: BillingAccounts.BillingAccount.Msisdn, user: User, userSegment: UserSegment) =
            Triple(msisdn, user, userSegment)

        /**
         * Filters out values such as all four fields blank, which would give an empty map.
         */
        private fun hasAnyProperty(userPropertiesForInteractionStudio: UserPropertiesForInteractionStudio) =
            userPropertiesForInteractionStudio.hasProperties()
    }

}
