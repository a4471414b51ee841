/*
 * Maps an anytime insurance initialization response to InitializeAnytimeInsuranceResult, field by
 * field. Only customerName is optional and defaults to an empty string; every other field is
 * required.
 */
package additionalservices

import app.insurance.InitializeAnytimeInsuranceResponse
import mapping.Mapper
import parse.errors.IncorrectParameterException

internal class InsuranceResultMapper : Mapper<InitializeAnytimeInsuranceResponse, InitializeAnytimeInsuranceResult> {
    override fun apply(response: InitializeAnytimeInsuranceResponse): InitializeAnytimeInsuranceResult {
         try {

            return InitializeAnytimeInsuranceResult(
                customerName = response.customerName ?: "",
                manufacturerName = response.manufacturerName!!,
                deviceModelNumber = response.deviceModelNumber!!,
                deviceModelName = response.deviceModelName!!,
                ipAddress = response.ipAddress!!,
                imei = response.imei!!,
                msisdn = response.msisdn!!,
                productId = response.productId!!,
                monthlyFee = response.monthlyFee!!,
                validTill = response.validTill!!,
            )
         } catch (e: Exception) {
             // A null required field makes !! throw NullPointerException, which is caught here and
             // rethrown as IncorrectParameterException with the response text and the original
             // message.
             throw IncorrectParameterException("$response, raw= ${e.message}")
         }
    }
}
