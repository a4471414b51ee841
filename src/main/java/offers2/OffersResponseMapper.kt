package offers2

import app.format.TextFormatter
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import mapping.Mapper
import offers.GetOffersResponse
import option.Option
import translations.Translations
import translations.TranslationsProvider

/**
 * Maps the offers service's answer (GetOffersService, held by OffersRepository) to the offers tab's
 * OfferList, once for every translations emission: each offer of each collection becomes one page
 * item, in the order the service gives them; the list takes the first collection's title.
 */
class OffersResponseMapper(
    private val stringFormatUtils: TextFormatter,
    private val translationsProvider: TranslationsProvider
) : Mapper<Option<GetOffersResponse>, Observable<Option<OfferList>>> {

    override fun apply(response: Option<GetOffersResponse>): Observable<Option<OfferList>> =
        // The texts are read off the main thread (their store is a database)
        translationsProvider.getTranslations().subscribeOn(Schedulers.io()).map { translations ->
            response.map { toOfferList(it, translations) }
        }

    private fun toOfferList(response: GetOffersResponse, translations: Translations): OfferList {
        val collections = response.items.orEmpty()
        val list = OfferList(title = collections.firstOrNull()?.collectionTitle)
        collections.flatMap { it.items.orEmpty() }.forEach { list.items.add(toItem(it, translations)) }
        return list
    }

    private fun toItem(item: GetOffersResponse.Item, translations: Translations): OfferList.DashboardPageItem {
        val products = item.products.orEmpty()
        val first = products.firstOrNull()
        // A usual price is struck through only when it differs from the price asked
        val strikePrice = item.usualPrice?.takeIf { it != item.price }
        val month = translations["offers_per_month"].orEmpty()
        val allowances = first?.let(::allowances).orEmpty()
        return OfferList.DashboardPageItem(
            orderId = item.id.orEmpty(),
            type = OfferList.OfferType.from(item.type),
            title = item.subject,
            description = item.description,
            optionDescription = item.text,
            subtitle = first?.title,
            legalText = item.legal,
            backgroundImageUrl = item.image,
            imageUrls = first?.icons,
            offerPrice = item.price,
            price = item.price?.let { stringFormatUtils.formatAmount(it) },
            pricePerMonth = month,
            strikePriceAmount = strikePrice,
            strikePrice = strikePrice?.let { stringFormatUtils.formatAmount(it) },
            strikePricePerMonth = month,
            isStrikePricePerMonthVisible = strikePrice != null,
            periodText = item.endsAt,
            isPeriodVisible = item.endsAt != null,
            // An offer already asked for cannot be ordered again
            isAvailable = item.requested != true,
            orderButtonText = item.buttonText ?: translations["offers_order_button"],
            unavailableButtonText = translations["app_offer_already_claimed"],
            isAutomaticActivation = item.isAutomaticActivation == true,
            services = products.flatMap { it.services.orEmpty() }.mapNotNull { it.title },
            variations = products.mapIndexed { index, product -> toVariation(product, products, index == 0) },
            firstProductItem = allowances.getOrElse(0) { OfferList.DashboardPageItem.ProductItem() },
            secondProductItem = allowances.getOrElse(1) { OfferList.DashboardPageItem.ProductItem() },
            thirdProductItem = allowances.getOrElse(2) { OfferList.DashboardPageItem.ProductItem() },
            fourthProductItem = allowances.getOrElse(3) { OfferList.DashboardPageItem.ProductItem() },
            fifthProductItem = allowances.getOrElse(4) { OfferList.DashboardPageItem.ProductItem() },
            sixthProductItem = allowances.getOrElse(5) { OfferList.DashboardPageItem.ProductItem() }
        )
    }

    /** One orderable product; the first is selected until the user picks another. */
    private fun toVariation(
        product: GetOffersResponse.Item.Product,
        products: List<GetOffersResponse.Item.Product>,
        selected: Boolean
    ) = OfferList.DashboardPageItem.OfferVariation(
        id = product.id,
        variationName = product.variation,
        colorValue = product.colorCode,
        description = product.title,
        availableVariations = products.mapNotNull { it.variation }.distinct(),
        colors = product.variations.orEmpty().flatMap { it.items.orEmpty() }
            .mapNotNull { color -> color.colorCode?.let { Pair(color.colorName.orEmpty(), it) } },
        images = product.icons.orEmpty(),
        price = product.price,
        priceText = product.price?.let { stringFormatUtils.formatAmount(it) },
        oldPrice = product.usualPrice,
        oldPriceText = product.usualPrice?.let { stringFormatUtils.formatAmount(it) },
        isSelected = selected
    )

    /** The product's allowances that it has (calls, SMS, internet), each as one row. */
    private fun allowances(product: GetOffersResponse.Item.Product) = listOfNotNull(
        allowance(product.localCalls, product.localCallsType, product.localCallsUnit, product.localCallsDescription),
        allowance(product.eeaCalls, product.eeaCallsType, product.eeaCallsUnit, product.eeaCallsDescription),
        allowance(product.localSms, product.localSmsType, product.localSmsUnit, product.localSmsDescription),
        allowance(product.eeaSms, product.eeaSmsType, product.eeaSmsUnit, product.eeaSmsDescription),
        allowance(product.localInternet, product.localInternetType, product.localInternetUnit, product.localInternetDescription),
        allowance(product.eeaInternet, product.eeaInternetType, product.eeaInternetUnit, product.eeaInternetDescription)
    )

    private fun allowance(value: Int?, type: String?, unit: String?, description: String?): OfferList.DashboardPageItem.ProductItem? {
        val unlimited = type.equals("unlimited", ignoreCase = true)
        if (value == null && !unlimited) return null
        return OfferList.DashboardPageItem.ProductItem(
            type = if (unlimited) OfferList.ProductItemType.UNLIMITED else OfferList.ProductItemType.LIMITED,
            title = description,
            value = if (unlimited) "" else "$value ${unit.orEmpty()}".trim()
        )
    }
}
