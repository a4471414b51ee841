/*
 * Immutable mapper output that pairs one tariff plan, holding display-ready strings and allowance
 * lists, with the account view data it was mapped for.
 */
package app.tariff

import app.di.session.PeldeRioViewData

data class TariffPlanInfo(
    val tariffPlan: TariffPlan,
    val peldeRioViewData: PeldeRioViewData
) {
    data class TariffPlan(
        val id: Long?,
        val name: String,
        val fullPrice: String,
        val priceWithDiscount: String,
        val discount: Float?,
        val discountValidTill: String,
        val validTill: String,
        val contractTerm: String,
        val providedCalls: ArrayList<ProvidedInfo>,
        val providedMessages: ArrayList<ProvidedInfo>,
        val providedSpeeds: ArrayList<ProvidedInfo>,
        val providedData: ArrayList<ProvidedInfo>
    ) {
        /**
         * amount is null when the entity gave none. unitTranslated is null when the unit key has
         * no translation, while unitReplaceLocal keeps the raw unit or an empty string.
         */
        data class ProvidedInfo(
            val amount: String?,
            val unlimited: Boolean,
            val title: String,
            val unitReplaceLocal: String,
            val unitTranslated: String?
        )
    }
}
