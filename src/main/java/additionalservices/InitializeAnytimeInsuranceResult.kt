/*
 * Holds the details of an initialized anytime insurance, as filled in by InsuranceResultMapper
 * from its response.
 */
package additionalservices

data class InitializeAnytimeInsuranceResult(
    val customerName: String,
    val manufacturerName: String,
    val deviceModelNumber: String,
    val deviceModelName: String,
    val ipAddress: String,
    val imei: String,
    val msisdn: String,
    val productId: String,
    val monthlyFee: Float,
    val validTill: String,
)
