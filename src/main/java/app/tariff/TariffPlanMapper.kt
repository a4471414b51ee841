/*
 * Turns an optional tariff plan entity and optional account view data into an optional
 * TariffPlanInfo, which has a value only when both inputs are present. map chains flatMap on the
 * entity with map on the account option. Companion helpers then call back into toTariffPlan, which
 * formats prices and the contract date through the formatter and converts each allowance list with
 * mapProvidedInfos. No state is kept between calls.
 */
package app.tariff

import app.di.session.PeldeRioViewData
import app.format.TextFormatter
import mapper.InvoiceDetailsMapper
import app.logging.Logger
import option.Option
import app.tariffplan2.TariffPlanEntity
import translations.Translations
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class TariffPlanMapper(
    private val logger: Logger,
    private val stringFormatUtils: TextFormatter
) : InvoiceDetailsMapper<Boolean, Option<PeldeRioViewData>, Option<TariffPlanEntity>, Translations, Option<TariffPlanInfo>> {

    override fun map(
        isShowDiscount: Boolean,
        peldeRioViewDataOption: Option<PeldeRioViewData>,
        tariffPlanEntityOption: Option<TariffPlanEntity>,
        translationsMap: Translations
    ): Option<TariffPlanInfo> {
        logger.debug("TariffPlanMapper", "apply()")

        // An empty entity option short-circuits before the account option is looked at.
        return tariffPlanEntityOption.flatMap { tariffPlan ->
            mapMsisdnOption(
                peldeRioViewDataOption,
                this,
                isShowDiscount,
                translationsMap,
                tariffPlan
            )
        }
    }

    private fun mapProvidedInfos(
        providedInfo: ArrayList<TariffPlanEntity.ProvidedItem>?,
        translations: Translations
    ): ArrayList<TariffPlanInfo.TariffPlan.ProvidedInfo> {
        val result = ArrayList<TariffPlanInfo.TariffPlan.ProvidedInfo>()
        // A new English-locale formatter is built on each call. The pattern gives at most two
        // decimals, no trailing zeros, no grouping and a dot separator. For example, 2.0 becomes
        // 2, 1500.5 stays 1500.5, and 0.125 becomes 0.12 under the default half-even rounding.
        val decimalFormat = (NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat).apply {
            applyPattern(PATTERN)
        }

        // A null list gives an empty result, not null. The unit is translated only when its key
        // exists.
        providedInfo?.forEach { info ->
            val unitTranslated = if (translations.containsKey(info.unit)) translations[info.unit] else null

            // An unlimited item comes without an amount; it stays null (the page shows the infinity sign).
            val formattedAmount = info.amount?.let { decimalFormat.format(it) }

            result.add(
                TariffPlanInfo.TariffPlan.ProvidedInfo(
                    formattedAmount,
                    info.isUnlimited,
                    info.title.orEmpty(),
                    info.unit.orEmpty(),
                    unitTranslated
                )
            )
        }
        return result
    }

    private fun toTariffPlan(
        isShowDiscount: Boolean,
        tariffPlanEntity: TariffPlanEntity,
        translations: Translations
    ): TariffPlanInfo.TariffPlan {
        // A null price becomes an empty string. A present one goes through toFloat before
        // formatting.
        val fullPrice = (tariffPlanEntity.fullPrice?.let {
            stringFormatUtils.formatAmount(it.toFloat(), true)
        }) ?: ""

        val priceWithDiscount = (tariffPlanEntity.priceWithDiscount?.let {
            stringFormatUtils.formatAmount(it.toFloat(), true)
        }) ?: ""

        // Built only when discounts are shown and validTill has text, as the Contracted_to_date
        // translation, a space, then the formatted date; otherwise it is empty.
        val contractTerm = if (isShowDiscount && !tariffPlanEntity.validTill.isNullOrBlank()) {
            val validTill = translations["Contracted_to_date"]
            validTill + " " + stringFormatUtils.formatDateString(tariffPlanEntity.validTill)
        } else {
            ""
        }

        // Each list is mapped on its own, so a null list becomes empty without affecting the
        // others.
        val providedCalls = mapProvidedInfos(tariffPlanEntity.providedCalls, translations)
        val providedMessages= mapProvidedInfos(tariffPlanEntity.providedMessages, translations)
        val providedData= mapProvidedInfos(tariffPlanEntity.providedData, translations)
        val providedSpeeds= mapProvidedInfos(tariffPlanEntity.providedSpeeds, translations)

        // The locals fullPrice, priceWithDiscount and contractTerm take precedence over the entity
        // members of the same name, so the formatted strings are used. Null names and dates fall
        // back to empty strings, while id and discount stay nullable.
        val tariffPlan = with(tariffPlanEntity) {
            TariffPlanInfo.TariffPlan(
                id = id,
                name = name.orEmpty(),
                fullPrice = fullPrice,
                priceWithDiscount = priceWithDiscount,
                discount = discount,
                contractTerm = contractTerm,
                discountValidTill = discountValidTill.orEmpty(),
                validTill = validTill.orEmpty(),
                providedCalls = providedCalls,
                providedMessages = providedMessages,
                providedSpeeds = providedSpeeds,
                providedData = providedData
            )
        }
        return tariffPlan
    }

    companion object {

        private const val PATTERN = "#.##"

        /**
         * The companion has no instance of its own, so the mapper is passed in to reach its
         * private toTariffPlan.
         */
        private fun mapTariffPlan(
            tariffPlanMapper: TariffPlanMapper,
            isShowDiscount: Boolean,
            tariffPlan: TariffPlanEntity,
            translations: Translations,
            peldeRioViewData: PeldeRioViewData
        ): TariffPlanInfo {
            val tariffPlan = tariffPlanMapper.toTariffPlan(isShowDiscount, tariffPlan, translations)
            return TariffPlanInfo(tariffPlan, peldeRioViewData)
        }

        private fun mapMsisdnOption(
            peldeRioOption: Option<PeldeRioViewData>,
            tariffPlanMapper: TariffPlanMapper,
            isShowDiscount: Boolean,
            translations: Translations,
            tariffPlan: TariffPlanEntity
        ): Option<TariffPlanInfo> {
            // The plan is converted only when account data is present; otherwise the result stays
            // empty.
            return peldeRioOption.map { peldeRio ->
                mapTariffPlan(
                    tariffPlanMapper,
                    isShowDiscount,
                    tariffPlan,
                    translations,
                    peldeRio
                )
            }
        }
    }
}
