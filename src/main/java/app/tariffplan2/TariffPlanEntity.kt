package app.tariffplan2

/**
 * A number's tariff plan as TariffPlanDaoImpl stores it: prices, validity and what the plan
 * provides (calls, messages, data, speeds).
 */
data class TariffPlanEntity(
    val id: Long? = null,
    val msisdn: String? = null,
    val name: String? = null,
    val fullPrice: Float? = null,
    val priceWithDiscount: Float? = null,
    val discount: Float? = null,
    val isCurrent: Boolean = false,
    val isSuggested: Boolean = false,
    val discountValidTill: String? = null,
    val validTill: String? = null,
    val providedCalls: ArrayList<ProvidedItem>? = null,
    val providedMessages: ArrayList<ProvidedItem>? = null,
    val providedData: ArrayList<ProvidedItem>? = null,
    val providedSpeeds: ArrayList<ProvidedItem>? = null,
    val lastUpdateTime: Long = 0
) {
    data class ProvidedItem(val amount: Float?, val isUnlimited: Boolean, val title: String?, val unit: String?)
}
