/*
 * Turns an optional offer entity into a stream of optional offer lists for the dashboard. apply
 * subscribes to the translations stream on the io scheduler. For each translations value it
 * switches to the user-language stream, which drops the previous inner subscription. Each language
 * emission re-maps the same entity. That mapping builds one DashboardPageItem per offer. Most
 * fields come from the offer's first variation. Add-ons are sorted by label, and the first one is
 * marked as selected.
 */
package offers2

import mapping.Mapper
import app.user.AppUser
import parse.errors.IncorrectParameterException
import io.reactivex.Observable
import io.reactivex.ObservableSource
import app.factories.GetUserLanguageInteractor
import translations.Translations
import translations.TranslationsProvider
import app.format.TextFormatter
import option.Option
import io.reactivex.schedulers.Schedulers
import zn.OfferEntity

class OffersViewDataMapper(private val stringFormatUtils: TextFormatter,
                           private val translationsProvider: TranslationsProvider,
                           private val getUserLanguageInteractor: GetUserLanguageInteractor
) : Mapper<Option<OfferEntity>, Observable<Option<OfferList>>> {
    companion object {
        /**
         * compareValues treats null as smaller than any value, so add-ons without a label sort
         * before labelled ones.
         */
        private class LabelComparator : Comparator<OfferList.DashboardPageItem.OfferVariation> {
            override fun compare(left: OfferList.DashboardPageItem.OfferVariation, right: OfferList.DashboardPageItem.OfferVariation): Int {
                return compareValues(left.label, right.label)
            }
        }
    }

    override fun apply(offerEntityOption: Option<OfferEntity>): Observable<Option<OfferList>> {
        // The catch only sees exceptions thrown while building the chain, such as from the
        // translations getter. Errors emitted later travel through the Observable instead.
        return try {
            translationsProvider.translations
                    .subscribeOn(Schedulers.io())
                    .switchMap { translations ->
                        observeUserLanguage(offerEntityOption, translations)
                    }
        } catch (e: Exception) {
            // Rethrows with the entity option's text and the original message.
            throw IncorrectParameterException("$offerEntityOption  raw= ${e.message}")
        }
    }

    /**
     * Every language emission re-runs the mapping with the translations captured by the enclosing
     * switchMap.
     */
    private fun observeUserLanguage(offerEntityOption: Option<OfferEntity>, translations: Translations): ObservableSource<Option<OfferList>> {
        return getUserLanguageInteractor.stream
                .subscribeOn(Schedulers.io())
                .map { mapOfferEntity(offerEntityOption, translations, it) }
    }

    private fun mapOfferEntity(offerEntityOption: Option<OfferEntity>, translations: Translations, language: AppUser.Language): Option<OfferList> {
        return offerEntityOption.map { toOffersViewData(translations, it) }
    }

    private fun toOffersViewData(translations: Translations, offerEntity: OfferEntity): OfferList {
        // The entity's title is passed down so that every item carries the same list title.
        return toOffersViewData(translations, offerEntity, offerEntity.title)
    }

    /**
     * Example: amount 5 with unit "GB" gives "5 GB". A null amount gives null, whatever the unit
     * is.
     */
    private fun formatAmount(price: OfferEntity.Offer.Variation.Price): String? {
        return if (price.amount == null) null else "${price.amount} ${price.unit}"
    }

    /**
     * Builds one item. Apart from customPropsTitles and the tag, every variation-derived field is
     * read from the first variation only.
     */
    private fun toOfferViewData(offer: OfferEntity.Offer, translations: Translations, title: String): OfferList.DashboardPageItem {
        val labels = ArrayList<String>()
        // Uses the first variation that has any labels and keeps only its first label, so the tag
        // list holds at most one entry.
        val hasLabel = offer.variations.firstOrNull { it.labels.isNotEmpty() }?.labels
        if (hasLabel?.isNotEmpty() == true) {
            labels.add(hasLabel.first())
        }

        return OfferList.DashboardPageItem(
                offerName = offer.name ?: "",
                offerValidity = offer.validity,
                offerDescription = offer.description ?: "",
                background = offer.backgroundImage,
                tag = labels,
                type = offer.type ?: "",
                oldPriceValue = offer.oldPrice,
                oldPrice = if (offer.oldPrice != null) stringFormatUtils.formatAmount(offer.oldPrice!!, true) else "",
                priceValue = offer.currentPrice,
                price = if (offer.currentPrice != null) stringFormatUtils.formatAmount(offer.currentPrice!!, true) else "",
                discount = toPriceViewData(offer.variations.firstOrNull()?.discount),
                extra = toPriceViewData(offer.variations.firstOrNull()?.extra),
                hint = toPriceViewData(offer.variations.firstOrNull()?.hint),
                note = toPriceViewData(offer.variations.firstOrNull()?.note),
                recurring = toPriceViewData(offer.variations.firstOrNull()?.recurring),
                badge = toPriceViewData(offer.variations.firstOrNull()?.badge),
                subtitle = toPriceViewData(offer.variations.firstOrNull()?.subtitle),
                unit = toPriceViewData(offer.variations.firstOrNull()?.unit),
                price2 = toPriceViewData(offer.variations.firstOrNull()?.price),
                bonus = toPriceViewData(offer.variations.firstOrNull()?.bonus),
                total = toPriceViewData(offer.variations.firstOrNull()?.total),
                period = toPriceViewData(offer.variations.firstOrNull()?.period),
                footer = toPriceViewData(offer.variations.firstOrNull()?.footer),
                tag2 = toPriceViewData(offer.variations.firstOrNull()?.tag),
                caption = toPriceViewData(offer.variations.firstOrNull()?.caption),
                amount = toPriceViewData(offer.variations.firstOrNull()?.amount),
                fee = toPriceViewData(offer.variations.firstOrNull()?.fee),
                productId = offer.productId ?: "",
                isAutomatic = offer.automatic ?: false,
                orderText = offer.orderText,
                limitType = toLimitType(offer.limitType?.types?.firstOrNull()),
                offerValidityLabel = translations["offers_valid_date_label"] as String?,
                offerPriceLabel = translations["offers_price_label"] as String?,
                offerOrderButtonLabel = translations["offers_order_button"] as String?,
                offerAlreadyClaimedText = translations["app_offer_already_claimed"] as String?,
                dashboardTitle = offer.dashboardTitle?.trim() ?: "",
                customPropsTitles = offer.variations
                        .flatMap { it.texts?.map { it.title ?: "" } ?: listOf() },
                addonVariations = offer.variations.firstOrNull()?.addOns?.let { mapAddOns(it) } ?: listOf(),
                isAutomaticallyActivated = offer.automaticOffer ?: false,
                isActive = offer.active ?: false,
                title = title)
    }

    /**
     * Items are appended in the entity's offer order. An entity with no offers yields a list that
     * has only its title set.
     */
    private fun toOffersViewData(translations: Translations, offerEntity: OfferEntity, title: String): OfferList {
        val offersViewData = OfferList()

        offersViewData.title = offerEntity.title

        if (offerEntity.offers.size > 0) {
            for (offer in offerEntity.offers) {
                offersViewData.items.add(toOfferViewData(offer, translations, title))
            }
        }
        return offersViewData
    }

    /**
     * Matching ignores case: "Unlimited" gives UNLIMITED and "LIMITED" gives LIMITED. Null or any
     * other text gives NONE.
     */
    private fun toLimitType(type: String?): OfferList.LimitType {
        return when {
            type?.equals("unlimited", true) == true -> OfferList.LimitType.UNLIMITED
            type?.equals("limited", true) == true -> OfferList.LimitType.LIMITED
            else -> OfferList.LimitType.NONE
        }
    }

    /**
     * Converts the add-ons, sorts them by label, selects the first one and gives every add-on the
     * full label list.
     */
    private fun mapAddOns(addOns: ArrayList<OfferEntity.Offer.Variation.AddOn>): List<OfferList.DashboardPageItem.OfferVariation> {
        val addons =
                addOns.map {
                    return@map OfferList.DashboardPageItem.OfferVariation(
                            productId = it.productId ?: 0,
                            productCode = it.productCode ?: "",
                            priceValue = it.price,
                            price = if (it.price != null) stringFormatUtils.formatAmount(it.price!!, true) else "",
                            oldPriceValue = it.oldPrice,
                            oldPrice = if (it.oldPrice != null) stringFormatUtils.formatAmount(it.oldPrice!!, true) else "",
                            label = it.mainText?.title,
                            extra = it.mainText?.value,
                            hint = it.hint,
                            limit = it.limits,
                            texts = it.texts.filter { text -> text.value != null && text.title != null }.map { textEntityItem -> Pair(textEntityItem.title ?: "", textEntityItem.value ?: "") }.toList())
                }
                        .sortedWith(LabelComparator())

        // This runs after sorting, so the lowest label, or an unlabelled add-on, is selected by
        // default. An empty list selects nothing.
        addons.firstOrNull()?.isSelected = true
        // Example: labels "B", null, "A" sort to null, "A", "B" and give ["", "A", "B"]. The
        // add-on without a label is the one selected.
        val labels = addons.map { it.label ?: "" }.toList()

        // Every add-on receives the same list instance.
        addons.forEach { it.siblingLabels = labels }

        return addons
    }

    /**
     * A null price yields a Price with an empty name, null amount text and the NONE limit type.
     */
    private fun toPriceViewData(price: OfferEntity.Offer.Variation.Price?): OfferList.DashboardPageItem.Price {
        return OfferList.DashboardPageItem.Price(
                price?.name ?: "",
                if (price != null) formatAmount(price) else null,
                toLimitType(price?.limitType))
    }

}
