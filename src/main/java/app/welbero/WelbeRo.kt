package app.welbero

/**
 * Devices on lease of one billing account (one row of WelbeRoEntity), as the devices service
 * lists them.
 */
data class WelbeRo(
    var billingAccount: String = "",
    val items: ArrayList<DeviceOnLease> = ArrayList(),
    val lastUpdateTime: Long = 0
) {
    data class DeviceOnLease(
        val name: String?,
        val msisdn: String?,
        val image: String?,
        val totalMonths: Int?,
        val paidMonths: Int?,
        val monthlyFee: Float?,
        val upfrontFee: Float?,
        val earlyFee: Float?,
        val screenInsured: Boolean?,
        val deviceInsured: Boolean?,
        val anytimeInsured: Boolean?,
        val contractStart: String?,
        val contractEnd: String?,
        val manufacturer: String?,
        val model: String?,
        val imei: String?,
        val ratePlan: String?
    )
}
