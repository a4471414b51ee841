/*
 * Room row holding one credit limit snapshot: the leasing and rent amounts, their statuses, and a
 * millisecond timestamp that the repository compares with today's date to decide whether to fetch
 * again.
 */
package app.creditlimit.repository

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CreditLimitEntity(

    @PrimaryKey
    val id: Int = 0,

    val lastUpdateTime: Long = 0,

    val maxAmount: Float = 0.0f,

    val availableAmount: Float = 0.0f,

    val unpaidAmount: Float = 0.0f,

    val leasingState: CreditLimitStatus = CreditLimitStatus.UNKNOWN,

    val rentMaxAmount: Float = 0.0f,

    val rentAvailableAmount: Float = 0.0f,

    val rentState: CreditLimitStatus = CreditLimitStatus.UNKNOWN

) {

    enum class CreditLimitStatus(val status: String) {
        OK("OK"),
        ERROR("ERROR"),
        REJECT("REJECT"),
        WHITELIST("WHITELIST"),
        UNKNOWN("UNKNOWN");

        companion object {

            /**
             * Matches the exact, case-sensitive string; null or any other value, such as "ok" or
             * "PENDING", becomes UNKNOWN.
             */
            fun fromStatus(status: String?): CreditLimitStatus {
                return when (status) {
                    OK.status -> OK
                    ERROR.status -> ERROR
                    REJECT.status -> REJECT
                    WHITELIST.status -> WHITELIST
                    else -> UNKNOWN
                }
            }
        }
    }
}
