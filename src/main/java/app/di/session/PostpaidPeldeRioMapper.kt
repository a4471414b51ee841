/*
 * Builds one account-summary PeldeRioViewData from a balance snapshot, its invoices, translations,
 * a payment permission, feature flags, TV services and the line's tariff type. It implements
 * RxJava's Function9, so it can combine the latest values of nine streams. apply copies every
 * argument into fields, and preparePeldeRioViewData then runs set helpers that read those fields
 * and write into one new view-data object. Each apply call overwrites the fields, so the helpers
 * see only the inputs of the current call.
 */
package app.di.session

import io.reactivex.functions.Function9
import lt.bite.manobite.BuildConfig
import tvservices.TvServices
import app.logging.Logger
import app.brirara.inject.Features
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts
import translations.Translations
import app.format.TextFormatter
import app.di.CountryFlavor
import app.invoices.Invoices
import pelderio.PeldeRio
import kotlin.math.abs

class PostpaidPeldeRioMapper(
    private val logger: Logger,
    private val stringFormatUtils: TextFormatter
) : Function9<Translations, PeldeRio, Invoices, Boolean, Boolean, Boolean, Features.Feature, TvServices,
    BillingAccounts.BillingAccount.Msisdn.MsisdnType, PeldeRioViewData> {

    /**
     * These lateinit inputs are assigned only in apply; reading one before the first apply throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var translationsMap: Translations
    private lateinit var peldeRio: PeldeRio
    private lateinit var invoices: Invoices
    private lateinit var peldeRioViewData: PeldeRioViewData
    private lateinit var paymentsFeature: Features.Feature
    private lateinit var tvServices: TvServices
    private var hasInvoicesEditPermission: Boolean = false
    private var isInvoiceEnabled: Boolean = false
    private var isSingleNumber: Boolean = false
    private lateinit var tariffType: BillingAccounts.BillingAccount.Msisdn.MsisdnType

    /**
     * Uses the account-level estimate only when invoicing is enabled, the line is not
     * single-number and at least one invoice exists; a null invoice list counts as empty.
     * Otherwise it uses the line estimate, and a null amount becomes 0f. Example: invoicing on,
     * two invoices, account estimate null, line estimate 12.5 gives 0f, not 12.5.
     */
    private fun getEstimatedAmount(): Float {
        logger.debug(TAG, "getEstimatedAmount()")
        return if (isInvoiceEnabled && !isSingleNumber && invoices.items?.isNotEmpty() == true) {
            peldeRio.accountEstimatedAmount ?: 0f
        } else {
            peldeRio.msisdnEstimatedAmount ?: 0f
        }
    }

    private fun preparePeldeRioViewData() {
        logger.debug(TAG, "preparePeldeRioViewData()")
        // A fresh object per call keeps values that an earlier call set conditionally, such as
        // isOverpaid, from carrying over.
        peldeRioViewData = PeldeRioViewData()
        setAmount()
        setAccountEstimatedAmount()
        setOverpaidAmount()
        setAmountTitle()
        setAmountTooltip()
        peldeRioViewData.type = if (tariffType == BillingAccounts.BillingAccount.Msisdn.MsisdnType.TV) {
            PeldeRioViewData.AccountType.GO3
        } else {
            PeldeRioViewData.AccountType.POSTPAID
        }
        peldeRioViewData.lastUpdateTimeStamp = peldeRio.lastUpdateTime
        peldeRioViewData.tryAndBuyEndDate = peldeRio.tryAndBuyEndDate ?: ""
        peldeRioViewData.fupRestartDay = peldeRio.fupRestartDay
        peldeRioViewData.atLeastOneInvoice = invoices.items?.isNotEmpty() == true
        // The non-empty check is needed because all() returns true for an empty list.
        peldeRioViewData.allInvoicesArePaid =
            invoices.items?.isNotEmpty() == true &&
                invoices.items?.all { it.status == Invoices.Item.Status.PAID } == true
        peldeRioViewData.atLeastOnePendingInvoice = invoices.items?.any {
            it.status == Invoices.Item.Status.READY
        } ?: false
        peldeRioViewData.atLeastOneOverdueInvoice = invoices.items?.any {
            it.status == Invoices.Item.Status.OVERDUE
        } ?: false
        // Paying needs both the edit permission and the enabled payments feature.
        peldeRioViewData.hasAbilityToPay = hasInvoicesEditPermission && paymentsFeature.enabled
    }

    private fun setAccountEstimatedAmount() {
        logger.debug(TAG, "setAccountEstimatedAmount()")
        val accountEstimatedAmount = peldeRio.accountEstimatedAmount ?: 0f
        val lineEstimatedAmount = peldeRio.msisdnEstimatedAmount ?: 0f
        // With both estimates zero or null, accountEstimatedAmount keeps the default value of
        // PeldeRioViewData.
        if (accountEstimatedAmount == 0f && lineEstimatedAmount == 0f) return
        // The estimate is set only while a positive balance is due, always with currency,
        // independent of the build flavor.
        if (peldeRio.balance ?: 0f > 0f) {
            peldeRioViewData.accountEstimatedAmount = stringFormatUtils.formatAmount(
                getEstimatedAmount(),
                showCurrency = true
            )
        }
    }

    private fun setAmount() {
        logger.debug(TAG, "setAmount()")
        // A positive balance is shown as the amount; for example 15.3 shows 15.3, while 0 or -4
        // falls back to the estimate.
        val amount = if (peldeRio.balance ?: 0f > 0f) {
            peldeRio.balance ?: 0f
        } else {
            getEstimatedAmount()
        }
        // Currency is shown only when the build flavor name contains the LT flavor name.
        peldeRioViewData.amount = stringFormatUtils.formatAmount(
            amount,
            showCurrency = CountryFlavor.LT.flavorName in BuildConfig.FLAVOR
        )
    }

    private fun setAmountTitle() {
        logger.debug(TAG, "setAmountTitle()")
        // Branches are checked in order, so a positive balance wins over the invoice and
        // single-number cases.
        when {
            peldeRio.balance ?: 0f > 0f -> {
                peldeRioViewData.amountTitle = translationsMap["account_summary_amount_to_pay_text"] ?: ""
            }

            isInvoiceEnabled && !isSingleNumber && invoices.items?.isNotEmpty() == true -> {
                // The month-and-year text for the current date goes into the translation through
                // replaceBetween.
                peldeRioViewData.amountTitle = stringFormatUtils.replaceBetween(
                    translationsMap["account_summary_estimated_amount_text_with_month"],
                    stringFormatUtils.formatMonthYearNow()
                )
            }

            isSingleNumber -> {
                peldeRioViewData.amountTitle = stringFormatUtils.replaceBetween(
                    translationsMap["account_summary_single_number_estimated_amount_with_month"],
                    stringFormatUtils.formatMonthYearNow()
                )
            }

            else -> {
                peldeRioViewData.amountTitle = translationsMap["account_summary_current_spent_amount_text"] ?: ""
            }
        }
    }

    private fun setOverpaidAmount() {
        logger.debug(TAG, "setOverpaidAmount()")
        // Only a negative balance marks the account overpaid, stored as a positive number: -7.5
        // gives 7.5. A zero or null balance leaves both fields unchanged.
        if (peldeRio.balance != null && peldeRio.balance ?: 0f < 0f) {
            peldeRioViewData.isOverpaid = true
            peldeRioViewData.overpaidAmount = abs(peldeRio.balance ?: 0f)
        }
    }

    private fun setAmountTooltip() {
        logger.debug(TAG, "setAmountTitle()")
        when {
            // This merges the first two title conditions; inside it, the text depends only on
            // whether any TV service products exist.
            peldeRio.balance ?: 0f > 0f || isInvoiceEnabled && !isSingleNumber && invoices.items?.isNotEmpty() == true -> {
                peldeRioViewData.tooltipText = if (tvServices.tvServiceProducts.isEmpty()) {
                    translationsMap["tooltip_account_summary_estimated_amount_without_tv_services"] ?: ""
                } else {
                    translationsMap["tooltip_account_summary_estimated_amount_with_tv_services"] ?: ""
                }
            }

            // Reached only with a balance that is zero or null and without the multi-number
            // invoice case, matching the single-number title.
            isSingleNumber -> {
                peldeRioViewData.tooltipText = translationsMap["tooltip_single_number_estimated_amount"] ?: ""
            }

            else -> {
                peldeRioViewData.tooltipText = translationsMap["tooltip_no_invoices_current_spent"] ?: ""
            }
        }
    }

    /**
     * Fields must be assigned before preparePeldeRioViewData, since every helper reads them
     * instead of taking parameters.
     */
    override fun apply(
        translationsMap: Translations,
        peldeRio: PeldeRio,
        invoices: Invoices,
        hasInvoicesEditPermission: Boolean,
        isInvoiceEnabled: Boolean,
        isSingleNumber: Boolean,
        paymentsFeature: Features.Feature,
        tvServices: TvServices,
        tariffType: BillingAccounts.BillingAccount.Msisdn.MsisdnType
    ): PeldeRioViewData {
        logger.debug(TAG, "apply(), peldeRio=$peldeRio, invoices=$invoices, hasInvoicesEditPermission=$hasInvoicesEditPermission, isSingleNumber=$isSingleNumber")
        this.translationsMap = translationsMap
        this.peldeRio = peldeRio
        this.invoices = invoices
        this.hasInvoicesEditPermission = hasInvoicesEditPermission
        this.isInvoiceEnabled = isInvoiceEnabled
        this.isSingleNumber = isSingleNumber
        this.paymentsFeature = paymentsFeature
        this.tvServices = tvServices
        this.tariffType = tariffType
        preparePeldeRioViewData()
        return peldeRioViewData
    }

    companion object {
        private const val TAG = "PostpaidPeldeRioMapper"
    }
}
