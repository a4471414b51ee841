/*
 * Turns a TV services entity, the user's language and a translations map into the TvServices
 * display model. invoke maps each contract to a product card. It hands the contract's rate plan to
 * mapServiceCard, and that plan's products to mapPlans. Both paths use the same price rule: an
 * original price is kept only when the regular and discounted prices differ. Both also build the
 * same two-step discount label from a translated template. Visibility flags come from whether the
 * values being formatted are null or blank, and step windows are checked against the clock at call
 * time, so the output depends on when invoke runs.
 */
package tvservices

import app.format.TextFormatter
import app.tvservices.TvServicesEntity
import app.tvservices.TvServicesEntity.Contract.ContractState
import app.user.AppUser
import extensions.setEndOfDay
import extensions.setStartOfDay
import functions.TernaryFunction
import translations.Translations
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Implements the three-argument function interface, so callers run it as mapper(entity, language,
 * translations); the injected formatter is the only state it holds.
 */
class TvServicesMapper(private val stringFormatUtils: TextFormatter) :
        TernaryFunction<TvServicesEntity, AppUser.Language, Translations, TvServices> {

    /**
     * The product list keeps the order of the entity's contracts; an empty contracts list yields
     * no products, while both URLs are still filled.
     */
    override fun invoke(
            tvServicesEntity: TvServicesEntity,
            userLanguage: AppUser.Language,
            translationsMap: Translations
    ): TvServices {
        return TvServices(
                tvServiceProducts = tvServicesEntity.contracts.map { contract ->
                    val currentPeriodText = buildPeriodText()
                    TvServiceProduct(
                            isValidPeriodVisible = hasText(currentPeriodText),
                            validPeriod = currentPeriodText,
                            isEmailVisible = contract.email.orEmpty().isNotBlank(),
                            email = contract.email.orEmpty(),
                            isActive = contract.state == ContractState.ACTIVE,
                            ratePlan = mapServiceCard(
                                    contract.ratePlan,
                                    translationsMap,
                            ),
                            isTariffPlanVisible = contract.tariffPlan != null,
                            tariffPlan = formatPriceWithMonth(contract.tariffPlan, translationsMap),
                            isExtraCostsVisible = contract.extraCosts != null,
                            extraCosts = formatPrice(contract.extraCosts),
                            isTotalCostsVisible = contract.totalCosts != null,
                            totalCosts = formatPrice(contract.totalCosts)
                    )
                },
                getItNowUrl = translationsMap[TRANSLATION_TV_SERVICES_NO_PLAN_BANNER_BUTTON_LINK].orEmpty(),
                manageServicesUrl = when(userLanguage) {
                    // Latvian and Russian users share one management link, Lithuanian users get
                    // another, and any other language gets an empty string.
                    AppUser.Language.LV, AppUser.Language.RU -> "https://go3.lv/subscriber/login"
                    AppUser.Language.LT -> "https://go3.lt/subscriber/login"
                    else -> ""
                }
        )
    }

    private fun mapServiceCard(
            ratePlan: TvServicesEntity.Contract.RatePlan?,
            translationsMap: Translations
    ): TvServiceProduct.RatePlan {
        // The first element is the shown price line, holding the discounted price followed by the
        // original when they differ; the second element is the original alone, used as
        // strike-through text.
        val priceValues = buildPriceTexts(ratePlan, translationsMap)
        val discountedPriceText = priceValues.first
        val originalPriceText = priceValues.second
        // With a null rate plan every text comes out empty and every flag false, so the card shows
        // nothing.
        val isTariffPlanApplicable = ratePlan != null
        return TvServiceProduct.RatePlan(
                isNameVisible = hasText(ratePlan?.name),
                name = ratePlan?.name.orEmpty(),
                isContractedFromVisible = ratePlan?.contractedFrom != null,
                contractedFrom = formatDate(ratePlan?.contractedFrom),
                isFirstStepDateToVisible = ratePlan?.firstStep?.dateTo != null || ratePlan?.secondStep?.dateFrom != null,
                firstStepDateTo = formatDate(pickDisplayDate(ratePlan)),
                is2StepDiscountVisible = ratePlan != null && isPlanActive(ratePlan),
                twoStepDiscount = buildTwoStepDiscount(
                        translations = translationsMap,
                        endDate = ratePlan?.firstStep?.dateTo?.let(::formatDate),
                        secondStepPrice = formatPriceWithMonth(
                                ratePlan?.charging?.priceWithSecondStepDiscount,
                                translationsMap,
                        ),
                        secondStepEndDate = ratePlan?.secondStep?.dateFrom?.let(::formatDate),
                        shouldShow = isTariffPlanApplicable,
                ),
                isPriceVisible = hasText(discountedPriceText),
                price = discountedPriceText,
                usePriceStrikeThrough = hasText(originalPriceText),
                priceStrikeThrough = originalPriceText,
                ratePlanProducts = mapPlans(ratePlan?.products, translationsMap),
        )
    }

    private fun mapPlans(
            products: List<TvServicesEntity.Contract.RatePlan.Product>?,
            translationsMap: Translations
    ): List<TvServiceProduct.RatePlan.RatePlanProduct> {
        // A null products list becomes an empty list through orEmpty, never null.
        return products?.map { product ->
            val charging = product.charging
            val neutralPriceWithDiscount = charging?.priceWithDiscount
            val neutralPrice = charging?.price
            // The old price is kept only when both prices exist and differ; price 10 with
            // priceWithDiscount 7 gives old price 10 and shown price 7, while 10 and 10 give no
            // old price and shown price 10.
            val initialPrice =
                    if (neutralPriceWithDiscount != null && neutralPrice != null && neutralPriceWithDiscount != neutralPrice) {
                        neutralPrice
                    } else {
                        null
                    }
            val priceWithDiscount = if (initialPrice != null) {
                neutralPriceWithDiscount
            } else {
                // With no old price the regular price wins and the discounted one is the fallback,
                // so a lone priceWithDiscount of 7 still shows 7.
                neutralPrice ?: neutralPriceWithDiscount
            }
            // With a contract end date the text is the "till" translation followed by the
            // formatted date; otherwise it is the plain per-month translation, and a missing
            // translation hides the text.
            val contractedToText = product.contractedTo?.let { contractedTo ->
                String.format(
                        Locale.getDefault(),
                        "%s %s",
                        translationsMap["tv_services_per_month_till"],
                        formatDate(contractedTo)
                )
            } ?: translationsMap["tv_services_per_month"] as String?
            TvServiceProduct.RatePlan.RatePlanProduct(
                    isNameVisible = hasText(product.name),
                    name = product.name.orEmpty(),
                    isContractedToVisible = product.contractedTo != null,
                    contractedTo = formatDate(product.contractedTo),
                    isOldPriceVisible = initialPrice != null,
                    oldPrice = formatPrice(initialPrice),
                    is2StepDiscountVisible = isPeriodActive(product),
                    twoStepDiscount = buildTwoStepDiscount(
                            translations = translationsMap,
                            endDate = product.firstStep?.dateTo?.let(::formatDate),
                            secondStepPrice = formatPrice(charging?.priceWithSecondStepDiscount),
                            secondStepEndDate = product.secondStep?.dateFrom?.let(::formatDate),
                            shouldShow = isPeriodActive(product),
                    ),
                    firstStepDateTo = formatDate(product.firstStep?.dateTo),
                    isPriceVisible = priceWithDiscount != null,
                    price = formatPrice(priceWithDiscount),
                    isPerMonthTextVisible = hasText(contractedToText),
                    perMonthText = contractedToText.orEmpty(),
            )
        }.orEmpty()
    }

    /**
     * Applies the same old/new rule as mapPlans but adds the per-month suffix to each amount.
     * Price 20 with priceWithDiscount 15 gives the pair ("15/m 20/m", "20/m"), where m stands for
     * the month translation; equal prices or a single price leave the second element empty.
     */
    private fun buildPriceTexts(
            ratePlan: TvServicesEntity.Contract.RatePlan?,
            translationsMap: Translations
    ): Pair<String, String> {
        val charging = ratePlan?.charging
        val neutralPriceWithDiscount = charging?.priceWithDiscount
        val neutralPrice = charging?.price
        val initialPrice =
            if (neutralPriceWithDiscount != null && neutralPrice != null && neutralPriceWithDiscount != neutralPrice) {
                neutralPrice
            } else {
                null
            }
        val priceWithDiscount = if (initialPrice != null) {
            neutralPriceWithDiscount
        } else {
            neutralPrice ?: neutralPriceWithDiscount
        }

        val formatedPriceWithDiscount = StringBuilder().apply {
            if (priceWithDiscount != null) {
                append(formatPriceWithMonth(priceWithDiscount, translationsMap))
            }
            if (initialPrice != null) {
                if(isNotBlank()) {
                    append(" ")
                }
                append(formatPriceWithMonth(initialPrice, translationsMap))
            }
        }.toString()
        val formatedInitialPrice = initialPrice?.let { formatPriceWithMonth(it, translationsMap) }.orEmpty()
        return formatedPriceWithDiscount to formatedInitialPrice
    }

    private fun buildTwoStepDiscount(
            translations: Translations,
            endDate: String?,
            secondStepPrice: String?,
            secondStepEndDate: String?,
            shouldShow: Boolean
    ): String {
        // Returns an empty string unless shouldShow holds and both step dates are present; the
        // second-step price may still be null and is then substituted as empty text.
        return if (shouldShow && endDate != null && secondStepEndDate != null) {
            buildTwoStepLabel(
                    translations = translations,
                    endDate = endDate,
                    secondStepPrice = secondStepPrice,
                    secondStepEndDate = secondStepEndDate
            )
        } else {
            ""
        }
    }

    /**
     * Start and end come from separate Calendar instances set to today's boundaries by the day
     * extensions, and are joined as "<start> - <end>" using the injected date formatter.
     */
    private fun buildPeriodText(): String {
        val startOfToday = Calendar.getInstance().apply {
            setStartOfDay(timeValue = this)
        }
        val endOfTheDay = Calendar.getInstance().apply {
            setEndOfDay(this)
        }
        return String.format(
                Locale.getDefault(),
                "%s - %s",
                formatDate(startOfToday.time),
                formatDate(endOfTheDay.time),
        )
    }

    // Shows the first step's end while the second step is still running, otherwise the second step's start
    private fun pickDisplayDate(
            ratePlan: TvServicesEntity.Contract.RatePlan?
    ): Date? {
        val currentDate = getCurrentDate()
        val secondStepDate = ratePlan?.secondStep?.dateTo
        val firstStepDate = ratePlan?.firstStep?.dateTo
        // When the second step has no end date but the first step has one, the first step's end is
        // also chosen; otherwise, for example once the second step has ended, the second step's
        // start is returned, which may be null.
        return if ((secondStepDate != null && currentDate.before(secondStepDate)) || (secondStepDate == null && firstStepDate != null)) {
            firstStepDate
        } else {
            ratePlan?.secondStep?.dateFrom
        }
    }

    /**
     * isPlanActive and isPeriodActive differ only in their receiver type; both pass the first-step
     * end as start, the second-step end as end and the second-step start as the excluded date.
     */
    private fun isPlanActive(ratePlan: TvServicesEntity.Contract.RatePlan?): Boolean {
        return isWithinWindow(
                start = ratePlan?.firstStep?.dateTo,
                now = getCurrentDate(),
                end = ratePlan?.secondStep?.dateTo,
                excluded = ratePlan?.secondStep?.dateFrom
        )
    }

    private fun isPeriodActive(product: TvServicesEntity.Contract.RatePlan.Product?): Boolean {
        return isWithinWindow(
                start = product?.firstStep?.dateTo,
                now = getCurrentDate(),
                end = product?.secondStep?.dateTo,
                excluded = product?.secondStep?.dateFrom
        )
    }

    private fun isWithinWindow(start: Date?, now: Date, end: Date?, excluded: Date?): Boolean {
        // Now is checked only against end, never against start. A null date, a second-step end
        // already passed, or a second step that starts at exactly the instant the first ends (Date
        // equality) all give false.
        return start != null && end != null && excluded != null && now.before(end) && excluded != start
    }

    /**
     * Reads the system clock on each call, so the flags and dates built within one invoke can see
     * slightly different instants.
     */
    private fun getCurrentDate() = Calendar.getInstance().time

    private fun buildTwoStepLabel(
            translations: Translations,
            endDate: String?,
            secondStepPrice: String?,
            secondStepEndDate: String?
    ): String {
        // The template is read from the translations map; step_1_end_date, step_2_price and
        // step_2_end_date are replaced in that order, and any missing value becomes empty text.
        val template = translations[TRANSLATION_TV_SERVICES_TWO_STEP_DISCOUNT_LABEL] as String?
        return template
            .replacePlaceholders("step_1_end_date", endDate)
            .replacePlaceholders("step_2_price", secondStepPrice)
            .replacePlaceholders("step_2_end_date", secondStepEndDate)
    }

    /**
     * Declared on a nullable String so the chain can start from a missing template; the result for
     * null text depends on the formatter's replaceVariable.
     */
    private fun String?.replacePlaceholders(oldValue: String, newValue: String?): String {
        return stringFormatUtils.replaceVariable(
                text = this,
                variable = oldValue,
                replacement = newValue.orEmpty()
        )
    }

    /**
     * A null date gives an empty string instead of reaching the formatter.
     */
    private fun formatDate(date: Date?): String {
        return date?.let { parsedDate ->
            stringFormatUtils.formatDate(parsedDate)
        }.orEmpty()
    }

    /**
     * A null price gives an empty string; otherwise the text comes from the formatter's
     * formatAmount.
     */
    private fun formatPrice(price: Float?): String {
        return price?.toFloat()?.let { parsedPrice ->
            stringFormatUtils.formatAmount(parsedPrice)
        }.orEmpty()
    }

    /**
     * Produces the formatted amount, a slash, then the short-month translation, so 15 becomes the
     * amount text for 15 followed by "/" and that translation.
     */
    private fun formatPriceWithMonth(price: Float?, translationsMap: Translations): String {
        return String.format(
                Locale.getDefault(),
                "%s/%s",
                formatPrice(price),
                translationsMap["tv_services_month_short"],
        )
    }

    private fun hasText(value: String?): Boolean {
        // Whitespace-only values count as empty, so such names or prices hide their fields.
        return !value.isNullOrBlank()
    }

    /**
     * Keys for translation lookups; the other keys are written as inline literals.
     */
    companion object {
        private const val TRANSLATION_TV_SERVICES_TWO_STEP_DISCOUNT_LABEL =
            "two_step_discount_label"
        private const val TRANSLATION_TV_SERVICES_NO_PLAN_BANNER_BUTTON_LINK =
            "tv_services_no_plan_banner_button_link"
    }
}
