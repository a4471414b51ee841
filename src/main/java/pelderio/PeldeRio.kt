package pelderio

/**
 * What the app knows about one number (a row of the PeldeRio table): prepaid or postpaid, rate
 * plan, balance and validity for prepaid, amounts to pay and estimated invoices for postpaid.
 * unclearedAmount and unclearedAmountValue are merged in from the uncleared-amount call and are not
 * stored.
 */
data class PeldeRio(
    var msisdn: String = "",
    var type: MsisdnType = MsisdnType.NONE,
    var ratePlanTitle: String? = null,
    var totalAmount: Float = 0f,
    var state: MsisdnState? = null,
    var balance: Float? = null,
    var sumToPay: Float? = null,
    var currentInvoice: String? = null,
    var accountEstimatedAmount: Float? = null,
    var msisdnEstimatedAmount: Float? = null,
    var numberValidTill: String? = null,
    var ratePlanValidTill: String? = null,
    var tryAndBuyEndDate: String? = null,
    var fupRestartDay: Int? = null,
    var bonusMb: Float? = null,
    var lastUpdateTime: Long = System.currentTimeMillis()
) {
    var unclearedAmount: String? = null
    var unclearedAmountValue: Float? = null

    enum class MsisdnType {
        NONE, PREPAID, POSTPAID
    }

    enum class MsisdnState {
        ACTIVE, SUSPENDED, FROZEN
    }
}
