package app.tariffplan2

import mapping.Mapper
import norsavel.TariffPlanResponse

/**
 * The rate-plan response as TariffPlanRepository stores it, stamped with the time it was mapped.
 */
class TariffPlanResponseMapper : Mapper<TariffPlanResponse, TariffPlanEntity> {

    override fun apply(response: TariffPlanResponse): TariffPlanEntity = TariffPlanEntity(
        response.id, response.msisdn, response.name, response.fullPrice, response.priceWithDiscount,
        response.discount, response.current, response.suggested, response.discountValidTill, response.validTill,
        items(response.providedCalls), items(response.providedMessages), items(response.providedData),
        items(response.providedSpeeds), System.currentTimeMillis()
    )

    private fun items(provided: List<TariffPlanResponse.Provided>?): ArrayList<TariffPlanEntity.ProvidedItem>? =
        provided?.mapTo(ArrayList()) { TariffPlanEntity.ProvidedItem(it.amount, it.unlimited, it.title, it.unit) }
}
