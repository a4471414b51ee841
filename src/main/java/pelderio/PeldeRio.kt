package pelderio

/**
 * What the app knows about one number (a row of the PeldeRio table): prepaid or postpaid, rate
 * plan, balance and validity for prepaid; for postpaid the invoice still to pay (currentInvoice,
 * sumToPay: the uncleared amount) and the estimated invoices, merged in by the repository.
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

    enum class MsisdnType {
        NONE, PREPAID, POSTPAID
    }

    enum class MsisdnState {
        ACTIVE, SUSPENDED, FROZEN
    }
}
