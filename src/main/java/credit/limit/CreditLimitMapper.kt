/*
 * Turns a repository credit limit entity into the display model. Limit and debt amounts go through
 * one string formatter, available amounts pass through unchanged, and both statuses pass a country
 * check. Any exception during the conversion is rethrown as IncorrectParameterException, carrying
 * the entity text and the original message.
 */
package credit.limit

import app.creditlimit.repository.CreditLimitEntity
import app.di.CountryFlavor
import mapping.Mapper
import parse.errors.IncorrectParameterException
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class CreditLimitMapper : Mapper<CreditLimitEntity, CreditLimit> {

    private fun formatAmount(amount: Float): String {
        // Whole values print without decimals, e.g. 1500.0 becomes "1500"; other values get two
        // decimals with a dot separator, e.g. 12.5 becomes "12.50".
        return if (amount % 1 == 0F) amount.toInt().toString()
        else NumberFormat.getNumberInstance(Locale.ENGLISH).let {
            (it as DecimalFormat).applyPattern("0.00")
            it.format(amount)
        }

    }
    private fun resolveState(state: CreditLimitEntity.CreditLimitStatus): CreditLimitEntity.CreditLimitStatus {
        // Under the LV flavor both statuses become OK, whatever the entity holds.
        if (CountryFlavor.current() == CountryFlavor.LV) {
            return CreditLimitEntity.CreditLimitStatus.OK
        }
        return state
    }

    override fun apply(entity: CreditLimitEntity): CreditLimit = try {
        CreditLimit(
            lastUpdateTime = entity.lastUpdateTime,
            maxAmount = formatAmount(entity.maxAmount),
            availableAmount = entity.availableAmount,
            unpaidAmount = formatAmount(entity.unpaidAmount),
            leasingState = resolveState (entity.leasingState),
            rentState = resolveState (entity.rentState),

            rentMaxAmount = formatAmount(entity.rentMaxAmount),
            rentAvailableAmount = entity.rentAvailableAmount
        )
    } catch (e: Exception) {
        throw IncorrectParameterException("${entity}  raw= ${e.message}")
    }
}
