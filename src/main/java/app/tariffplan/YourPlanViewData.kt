/*
 * Holds the state for the plan screen as mutable fields with defaults, so an instance can exist
 * before any data arrives. It adds read-only predicates for which sections to show.
 * getValidUntilLabel picks the translated label for the validity date from tryAndBuy, showDiscount
 * and msisdnType. shouldShowValidUntilDate applies a rule that depends on the build flavor.
 */
package app.tariffplan

import android.text.SpannableStringBuilder
import app.di.CountryFlavor
import app.di.session.PeldeRioViewData.AccountType
import app.tariff.TariffPlanInfo
import lt.bite.manobite.BuildConfig
import message.GeneralMessage
import translations.Translations

data class YourPlanViewData(
    val initialData: InitialData = InitialData(),
    var planName: String = "",
    var showDiscount: Boolean = true,
    var tariffPlan: TariffPlanInfo.TariffPlan? = null,
    var planPrice: String = "",
    var discountPrice: String = "",
    var linkToFullVersionText: SpannableStringBuilder = SpannableStringBuilder(),
    var contractTerm: String = "",
    var generalMessage: GeneralMessage = GeneralMessage(),
    val texts: Translations = Translations(),
    var tryAndBuy: Boolean = false,
    var msisdnType: AccountType = AccountType.NONE,
    var validUntilDate: String? = ""
) {
    /**
     * norsaVelGot starts false, so a fresh instance counts as pending until the flag is set.
     */
    data class InitialData(var norsaVelGot: Boolean = false)

    fun hasContractTerm(): Boolean = contractTerm.isNotBlank()

    fun isContractTermEmpty(): Boolean = contractTerm.isBlank()

    /**
     * This uses isNotEmpty, not isNotBlank as hasContractTerm does, so a whitespace-only
     * discountPrice still counts as present.
     */
    fun hasDiscountPrice(): Boolean = discountPrice.isNotEmpty()

    fun hasIncludedServices(): Boolean {
        /**
         * A null tariffPlan or a null list gives false rather than throwing.
         */
        return tariffPlan?.providedCalls?.isNotEmpty() ?: false
    }

    fun hasNorsaVel(): Boolean = !isNorsaVelPending()

    fun hasAdditionalServices(): Boolean {
        return tariffPlan?.providedData?.isNotEmpty() ?: false
    }

    /**
     * Plans count as pending until norsaVelGot is set, and hasNorsaVel is its exact inverse.
     */
    fun isNorsaVelPending(): Boolean = !initialData.norsaVelGot

    fun hasExtraOptions(): Boolean {
        return tariffPlan?.providedMessages?.isNotEmpty() ?: false
    }

    fun hasRestrictions(): Boolean {
        return tariffPlan?.providedSpeeds?.isNotEmpty() ?: false
    }

    fun getValidUntilLabel(): String? =
        if (texts.isEmpty()) ""
        else when {
            // Priority is tryAndBuy, then showDiscount, then the plain labels. With the defaults
            // (showDiscount true) and POSTPAID, the result is user_plan_date_postpaid_discount. A
            // key missing from texts yields null through the nullable cast.
            tryAndBuy -> texts.get("user_plan_try_and_buy_date_label") as String?
            showDiscount -> when (msisdnType) {
                AccountType.POSTPAID -> texts.get("user_plan_date_postpaid_discount") as String?
                AccountType.PREPAID -> texts.get("user_plan_date_prepaid_discount") as String?
                else -> ""
            }
            else -> when (msisdnType) {
                AccountType.POSTPAID -> texts.get("user_plan_date_label") as String?
                AccountType.PREPAID -> texts.get("user_plan_date_contract_term") as String?
                else -> ""
            }
        }

    /**
     * In flavors whose name contains the LV flavor name, the date shows only when it is non-null
     * and non-empty. In every other flavor it always shows, even when it is null.
     */
    fun shouldShowValidUntilDate() = if (BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)) {
            !validUntilDate.isNullOrEmpty()
    } else true
}
