package app.di.providers2

import app.mivavik.MivaVikEntity
import app.mivavik.MivaVikStatus

/**
 * The cost-control limit of the selected number as the screen uses it: the set limit (maxAmount),
 * the lowest and highest limit the user may set (usedAmount, limit), what happens when it is
 * reached (mode), the number told, and whether cost control is available at all.
 */
data class MivaVik(
    val status: MivaVikStatus,
    val maxAmount: Double,
    val usedAmount: Double,
    val limit: Double,
    val mode: MivaVikEntity.MivaVikType,
    val msisdn: String,
    val isEnabled: Boolean
) {
    companion object {
        fun from(entity: MivaVikEntity) = MivaVik(
            status = entity.status,
            maxAmount = entity.currentLimit ?: 0.0,
            usedAmount = entity.minLimit ?: 0.0,
            limit = entity.maxLimit ?: 0.0,
            mode = entity.type,
            msisdn = entity.adminMsisdn,
            isEnabled = entity.status != MivaVikStatus.HCC_NOT_AVAILABLE
        )
    }
}
