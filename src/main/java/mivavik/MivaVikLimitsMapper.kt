/*
 * Turns a limits response into MivaVikLimits stamped with the current time.
 */
package mivavik

import mapping.Mapper
import welmeno.GetMivaVikResponse
import parse.errors.IncorrectParameterException

class MivaVikLimitsMapper : Mapper<GetMivaVikResponse, MivaVikLimits> {

    override fun apply(getMivaVikResponse: GetMivaVikResponse): MivaVikLimits {
        // A null limit throws at !!; any exception is rethrown as IncorrectParameterException with
        // the response text and the cause's message. The msisdn keeps its empty default.
        return try {
            MivaVikLimits(
                minLimit = getMivaVikResponse.minLimit!!,
                maxLimit = getMivaVikResponse.maxLimit!!,
                lastUpdateTime = System.currentTimeMillis()
            )
        } catch (e: Exception) {
            throw IncorrectParameterException(getMivaVikResponse.toString() + ", raw= " + e.message)
        }
    }
}
