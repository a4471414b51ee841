/*
 * Holds mutable, display-ready account values: amounts and validity dates as preformatted strings,
 * an optional fair-usage restart day and bonus megabytes, invoice and payment flags, and the last
 * update as both a Long timestamp and its text.
 */
package app.di.session

/**
 * Every property has a default, so PeldeRioViewData() builds a blank instance whose type is
 * NONE.
 */
data class PeldeRioViewData(
    var type: AccountType = AccountType.NONE,
    var state: String = "",
    var amount: String = "",
    var amountTitle: String = "",
    var accountEstimatedAmount: String = "",
    var numberValidTill: String = "",
    var ratePlanValidTill: String = "",
    var tryAndBuyEndDate: String = "",
    var fupRestartDay: Int? = null,
    var bonusMb: Float? = null,
    var lastUpdateTimeStamp: Long = 0,
    var lastUpdateTimeText: String = "",
    var atLeastOneInvoice: Boolean = false,
    var allInvoicesArePaid: Boolean = false,
    var atLeastOnePendingInvoice: Boolean = false,
    var atLeastOneOverdueInvoice: Boolean = false,
    var hasAbilityToPay: Boolean = false,
    var isOverpaid: Boolean = false,
    var overpaidAmount: Float = 0f,
    var tooltipText: String = "",
) {
    enum class AccountType{
        NONE,PREPAID,POSTPAID,GO3
    }

    /**
     * Declared empty, so it can only serve as a receiver for companion extension functions.
     */
    companion object
}
