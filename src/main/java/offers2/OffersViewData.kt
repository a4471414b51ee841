/*
 * Holds the state of the offers screen: the selected number and account, the offer items, loading
 * and ordering flags, the pending order, the message and the translations. Getters combine these
 * flags into screen states. They also pick translation keys according to whether the user
 * qualifies for automatic offer activation.
 */
package offers2

import message.GeneralMessage
import translations.Translations

data class OffersViewData(
        var selectedMsisdn : String = "",
        var selectedAccountNumber: String = "",
        var offers: ArrayList<OfferList.DashboardPageItem> = arrayListOf(),
        var offersLoading: Boolean = false,
        var offerPostLoading: Boolean = false,
        var offerOrder : OfferOrder? = null,
        var generalMessage: GeneralMessage = GeneralMessage(),
        var texts : Translations = Translations(),
        var isAutomaticOfferCheckIsLoading: Boolean = false,
        var isUserValidForAutomaticOfferActivation: Boolean = false) {

    /**
     * Stays true while either the offer list or the automatic-offer eligibility check is still
     * loading.
     */
    val isLoading
        get() = offersLoading || isAutomaticOfferCheckIsLoading

    /**
     * Ordering is blocked only while an order post is in flight.
     */
    val canOrder
        get() = !offerPostLoading

    /**
     * An empty list counts as "no offers" only once loading has finished, so the empty state is
     * not shown during a fetch.
     */
    val hasNoOffers
        get() = offers.isEmpty() && !offersLoading

    /**
     * These translation keys switch to the automatic-offer keys when the user qualifies for automatic
     * activation.
     */
    val confirmActionApproveText
        get() = if (isUserValidForAutomaticOfferActivation) "offer_automatic_confirm_action_approve" else "offer_confirm_action_approve"

    val confirmText
        get() = if (isUserValidForAutomaticOfferActivation) "offer_automatic_confirm_text" else "offer_confirm_text"

    val orderSuccessText
        get() = if (isUserValidForAutomaticOfferActivation) "offer_automatic_order_success" else  "offer_order_success"

    companion object
}
