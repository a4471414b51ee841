/*
 * Reads and changes which variation of a dashboard item is selected, using only each variation's
 * `isSelected` flag.
 */
package app.offers

import offers2.OfferList

fun OfferList.DashboardPageItem.getSelectedVariationName(): String? =
    findSelectedVariation()?.variationName


fun OfferList.DashboardPageItem.findSelectedVariation(): OfferList.DashboardPageItem.OfferVariation? =
    variations.find { it.isSelected }

fun List<OfferList.DashboardPageItem.OfferVariation>.selectVariation(
    variation: String,
    variationColor: Pair<String, String>? = null
) {
    // All flags are cleared first, so at most one variation ends up selected, and none when
    // nothing matches.
    forEach {
        it.isSelected = false
    }

    val firstMatching = when {
        // An empty name together with a colour matches a variation whose name is null or blank and
        // whose `colorValue` equals the pair's second element.
        variation == "" && variationColor != null ->
            firstOrNull { it.variationName.isNullOrBlank() && variationColor.second == it.colorValue }

        variationColor != null ->
            firstOrNull { it.variationName == variation && variationColor.second == it.colorValue }

        else ->
            firstOrNull { it.variationName == variation }
    }

    firstMatching?.isSelected = true
}
