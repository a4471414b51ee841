package payment

import app.di.CountryFlavor
import lt.bite.manobite.BuildConfig
import message.GeneralMessage
import pelderio.PeldeRio
import translations.Translations

/**
 * Screen state for starting a payment. Most fields are mutable and changed in place.
 */
data class InitiatePaymentViewData
(
    val initialData: InitialData = InitialData(),

    var paymentType: PaymentType = PaymentType.BANKLINK,

    var invoiceReference: String? = null,

    var invoiceDocumentId: String? = null,

    var amount: Float = 0f,

    var msisdnType: PeldeRio.MsisdnType = PeldeRio.MsisdnType.NONE,

    var continueButtonEnabled: Boolean = false,

    var paymentLoading: Boolean = false,

    var generalMessage: GeneralMessage = GeneralMessage(),

    val texts: Translations = Translations()
)
{
    data class InitialData
    (
        var initialPaymentDataGot: Boolean = false
    )

    // Any type other than PREPAID or POSTPAID gets an empty label, and so does either of them
    // while its text has not come yet (the texts and the payment data load apart).
    val amountLabel: String
        get()
        {
            return when (msisdnType)
            {
                PeldeRio.MsisdnType.PREPAID -> texts["payment_topup_amount_label"] ?: ""
                PeldeRio.MsisdnType.POSTPAID -> texts["payment_invoice_payment_amount_label"] ?: ""

                else -> ""
            }
        }

    // Reads no field of this object. The result depends only on the LV flavor name.
    fun isLtProd() = BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)

    fun isBanklinkPayment() = paymentType == PaymentType.BANKLINK

    fun isCardPayment() = paymentType == PaymentType.CARD

    // Blocked until initial payment data has arrived, and while a payment is loading.
    fun isPaymentBlocked() = !initialData.initialPaymentDataGot || paymentLoading
}
