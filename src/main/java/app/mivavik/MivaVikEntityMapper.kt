package app.mivavik

import mapping.Mapper
import welmeno.GetMivaVikResponse

/**
 * A limit being changed wins over everything; otherwise a current limit means the limit is set.
 */
class MivaVikEntityMapper : Mapper<GetMivaVikResponse, MivaVikEntity> {

    override fun apply(response: GetMivaVikResponse): MivaVikEntity = MivaVikEntity(
        currentLimit = response.currentLimit,
        minLimit = response.minLimit,
        maxLimit = response.maxLimit,
        type = MivaVikEntity.MivaVikType.fromType(response.type),
        adminMsisdn = response.adminMsisdn ?: "",
        status = when {
            response.changing == true -> MivaVikStatus.HCC_CHANGING
            response.currentLimit != null -> MivaVikStatus.HCC_AVAILABLE_SET
            else -> MivaVikStatus.HCC_AVAILABLE_NOT_SET
        },
        lastUpdateTime = System.currentTimeMillis()
    )
}
