package offers2

/**
 * The offers of the selected number as the offers tab shows them: a titled list of page items.
 * GetOffersInteractor emits it, OffersViewModel puts its items into OffersViewData and the offer
 * view holders bind one item each.
 */
class OfferList(
    var title: String? = null,
    val items: ArrayList<DashboardPageItem> = arrayListOf()
) {

    /**
     * Which holder shows an item. Any type that is not named gets the voice layout.
     */
    enum class OfferType {
        VOICE, BUNDLE, DEVICE, CUSTOM;

        companion object {
            @JvmStatic
            fun from(value: String?): OfferType =
                values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: VOICE
        }
    }

    /**
     * How a product slot is shown: NONE adds no row.
     */
    enum class ProductItemType {
        NONE, LIMITED, UNLIMITED
    }

    data class DashboardPageItem(
        val orderId: String = "",
        val msisdn: String = "",
        val type: OfferType = OfferType.VOICE,
        val title: String? = null,
        val description: String? = null,
        val optionDescription: String? = null,
        val subtitle: String? = null,
        val legalText: String? = null,
        val orderInfo: String? = null,
        val backgroundImageUrl: String? = null,
        val imageUrls: List<String>? = null,
        val offerPrice: Float? = null,
        val price: String? = null,
        val pricePerMonth: String? = null,
        val strikePriceAmount: Float? = null,
        val strikePrice: String? = null,
        val strikePricePerMonth: String? = null,
        val isStrikePricePerMonthVisible: Boolean = false,
        val periodText: String? = null,
        val isPeriodVisible: Boolean = false,
        val isAvailable: Boolean = true,
        val orderButtonText: String? = null,
        val unavailableButtonText: String? = null,
        val isAutomaticActivation: Boolean = false,
        val services: List<String> = listOf(),
        val variations: List<OfferVariation> = listOf(),
        val firstProductItem: ProductItem = ProductItem(),
        val secondProductItem: ProductItem = ProductItem(),
        val thirdProductItem: ProductItem = ProductItem(),
        val fourthProductItem: ProductItem = ProductItem(),
        val fifthProductItem: ProductItem = ProductItem(),
        val sixthProductItem: ProductItem = ProductItem(),
        val seventhProductItem: ProductItem = ProductItem(),
        val eighthProductItem: ProductItem = ProductItem(),
        val ninthProductItem: ProductItem = ProductItem(),
        val tenthProductItem: ProductItem = ProductItem(),
        val eleventhProductItem: ProductItem = ProductItem(),
        val twelfthProductItem: ProductItem = ProductItem(),
        val thirteenthProductItem: ProductItem = ProductItem(),
        val fourteenthProductItem: ProductItem = ProductItem(),
        val fifteenthProductItem: ProductItem = ProductItem(),
        val sixteenthProductItem: ProductItem = ProductItem(),
        val seventeenthProductItem: ProductItem = ProductItem()
    ) {
        // The bundle and device holders read the same values under these names
        val isOrderEnabled get() = isAvailable
        val disabledButtonText get() = unavailableButtonText
        val priceText get() = price
        val oldPrice get() = strikePriceAmount
        val oldPriceText get() = strikePrice

        /** One allowance row (calls, SMS, internet ...): its amount and its label. */
        data class ProductItem(
            val type: ProductItemType = ProductItemType.NONE,
            val title: String? = null,
            val value: String = ""
        )

        /**
         * One orderable product of a device offer: its variation name and colour, its images and
         * prices. isSelected marks the entry the order takes.
         */
        data class OfferVariation(
            val id: Int? = null,
            val variationName: String? = null,
            val colorValue: String? = null,
            val description: String? = null,
            val availableVariations: List<String> = listOf(),
            val colors: List<Pair<String, String>> = listOf(),
            val images: List<String> = listOf(),
            val price: Float? = null,
            val priceText: String? = null,
            val oldPrice: Float? = null,
            val oldPriceText: String? = null,
            var isSelected: Boolean = false
        )
    }
}
