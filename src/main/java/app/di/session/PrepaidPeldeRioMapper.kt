/*
 * Builds the display model for a prepaid number from translations, the account data and the
 * payments feature flag, as an RxJava three-input combiner. apply saves the three inputs into
 * fields, then preparePeldeRioViewData builds a fresh PeldeRioViewData from them and calls
 * setState for the status label. Each apply call overwrites the fields before building, so the
 * result reflects only that call's inputs.
 */
package app.di.session

import app.di.CountryFlavor
import app.di.session.PeldeRioViewData.AccountType
import app.format.TextFormatter
import app.logging.Logger
import app.brirara.inject.Features.Feature
import lt.bite.manobite.BuildConfig
import translations.Translations
import io.reactivex.functions.Function3
import pelderio.PeldeRio
import pelderio.PeldeRio.MsisdnState

class PrepaidPeldeRioMapper(
    private val logger: Logger,
    private val stringFormatUtils: TextFormatter
) : Function3<Translations, PeldeRio, Feature, PeldeRioViewData> {

    companion object {
        private const val TAG = "PrepaidPeldeRioMapper"
    }

    /**
     * These fields hold the inputs of the latest apply call, and nothing else assigns them.
     */
    private lateinit var translationsMap: Translations
    private lateinit var peldeRio: PeldeRio
    private lateinit var paymentsFeature: Feature
    private lateinit var peldeRioViewData: PeldeRioViewData

    private fun preparePeldeRioViewData() {
        logger.debug(TAG, "preparePeldeRioViewData()")
        // A new instance is made on every call, so objects returned earlier are not changed by
        // later builds.
        peldeRioViewData = PeldeRioViewData().apply {
            // Description/state of the number
            state = setState() ?: ""

            // Build flavor name checked against the LT flavor
            val isLTFlavour = BuildConfig.FLAVOR.contains(CountryFlavor.LT.flavorName)

            // Balance and its title
            amount = stringFormatUtils.formatAmount(peldeRio.balance ?: 0.0f, isLTFlavour)
            amountTitle = translationsMap["account_summary_balance_text"] ?: ""

            // Date of msisdn expiring
            numberValidTill = stringFormatUtils.formatIsoDateDotted(peldeRio.numberValidTill ?: "" )

            // Rate plan valid till
            ratePlanValidTill = stringFormatUtils.formatIsoDateDotted(peldeRio.ratePlanValidTill ?: "" )
            type = AccountType.PREPAID
            // The value is copied as is, with no fallback value.
            lastUpdateTimeStamp = peldeRio.lastUpdateTime
            tryAndBuyEndDate = peldeRio.tryAndBuyEndDate ?: ""
            fupRestartDay = peldeRio.fupRestartDay

            // Payment availability comes from the payments feature
            hasAbilityToPay = paymentsFeature.enabled
        }
    }

    /**
     * Returns the translated label for ACTIVE, SUSPENDED or FROZEN, or null when that key is
     * absent; any other state gives an empty string, and the caller turns null into an empty
     * string too.
     */
    private fun setState(): String? {
        logger.debug(TAG, "setState()")
        return when (peldeRio.state) {
            MsisdnState.ACTIVE -> translationsMap["account_summary_number_status_active"]
            MsisdnState.SUSPENDED -> translationsMap["account_summary_umber_status_suspended"]
            MsisdnState.FROZEN -> translationsMap["account_summary_umber_status_frozen"]
            else -> ""
        }
    }

    /**
     * Stores the inputs in the lateinit fields before building. preparePeldeRioViewData and
     * setState read them, so calling either one first throws UninitializedPropertyAccessException.
     */
    override fun apply(
        translationsMap: Translations,
        peldeRio: PeldeRio,
        paymentsFeature: Feature
    ): PeldeRioViewData {
        logger.debug(TAG, "apply(), peldeRio=$peldeRio")
        this.translationsMap = translationsMap
        this.peldeRio = peldeRio
        this.paymentsFeature = paymentsFeature
        preparePeldeRioViewData()
        return peldeRioViewData
    }


}
