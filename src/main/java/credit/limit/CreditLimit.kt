/*
 * One credit limit snapshot for leasing and rent: limits and debt as preformatted strings,
 * available amounts as raw floats, and a status for each.
 */
package credit.limit

import app.creditlimit.repository.CreditLimitEntity
import app.creditlimit.repository.CreditLimitEntity.CreditLimitStatus.UNKNOWN

data class CreditLimit(
    val lastUpdateTime: Long = 0,
    /* Лимит ссуды*/
    val maxAmount: String = "",
    val availableAmount: Float = 0F,
    /* Ссудная задолженность*/
    val unpaidAmount: String = "",
    val leasingState: CreditLimitEntity.CreditLimitStatus = UNKNOWN,
    /* Лимит ссуды*/
    val rentMaxAmount: String = "",
    val rentAvailableAmount: Float = 0F,
    val rentState: CreditLimitEntity.CreditLimitStatus = UNKNOWN
)
