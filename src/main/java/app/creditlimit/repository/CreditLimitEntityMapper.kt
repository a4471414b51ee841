/*
 * Converts a network CreditLimitResponse into a CreditLimitEntity by copying the amounts and
 * parsing both status strings through fromStatus. It stamps lastUpdateTime with the device clock
 * at mapping time, not with any time from the response.
 */
package app.creditlimit.repository

import mapping.Mapper
import parse.errors.IncorrectParameterException
import creditlimit.CreditLimitResponse

class CreditLimitEntityMapper : Mapper<CreditLimitResponse, CreditLimitEntity> {

    override fun apply(response: CreditLimitResponse): CreditLimitEntity {
        return try {
            CreditLimitEntity(
                maxAmount = response.maxAmount,
                availableAmount = response.availableAmount,
                unpaidAmount = response.unpaidAmount,
                lastUpdateTime = System.currentTimeMillis(),
                leasingState = CreditLimitEntity.CreditLimitStatus.fromStatus(response.leasingState),
                rentState = CreditLimitEntity.CreditLimitStatus.fromStatus(response.rentState),
                rentMaxAmount = response.rentMaxAmount,
                rentAvailableAmount = response.rentAvailableAmount
            )
        } catch (ex: Exception) {
            // Any failure while reading the response or building the entity is rethrown with the
            // response text and the original message; the original exception is not attached as
            // the cause.
            throw IncorrectParameterException("$response, " + " raw= ${ex.message}")
        }
    }
}
