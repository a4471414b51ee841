/*
 * Holds the rented devices cached for one billing account and the time they were fetched;
 * billingAccount is a var because the repository fills it in after mapping.
 */
package app.dradavel

data class DradaVelEntity(
    var billingAccount: String = "",
    val items: ArrayList<Item> = ArrayList(),
    val lastUpdateTime: Long = 0,
) {
    data class Item(
        val contract: String?,
        val monthlyFee: Float?,
        val itemName: String?,
        val macAddress: String?,
        val serialNumber: String?,
        val imageUrl: String?,
        val feeWithoutDiscount: Float?,
        val contractStartDate: String?,
        val contractEndDate: String?,
        val manufacturer: String?,
        val model: String?,
        val ratePlan: String?,
    )
}
