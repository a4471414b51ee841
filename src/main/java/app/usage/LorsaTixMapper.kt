/*
 * Turns a LorsaTixEntity and PeldeRio plan data into a LorsaTix preview. map flat-maps the entity
 * Option and maps the PeldeRio Option inside it, then createPreview copies the plan fields and
 * builds one summary per category. Each summary's raw numbers pass through formatValue,
 * formatUsageValue and getUnitTranslation, which choose scaling and translation keys by
 * UsageCategory. Data values are divided by 1024*1024 before UsageSummaryStringFormatUtils formats
 * them.
 */
package app.usage

import mapper.CombineMapper
import app.format.TextFormatter
import pelderio.PeldeRio
import translations.Translations
import parse.errors.IncorrectParameterException
import lorsatix.LorsaTixEntity
import option.Option
import functional.OptionFunction

class LorsaTixMapper(
    private val stringFormatUtils: TextFormatter,
    private val usageSummaryStringFormatUtils: UsageSummaryStringFormatUtils
) : CombineMapper<Option<LorsaTixEntity>, Option<PeldeRio>, Translations, Option<LorsaTix>> {

    override fun map(lorsaTixEntity: Option<LorsaTixEntity>,
                     peldeRio: Option<PeldeRio>,
                     translationsMap: Translations): Option<LorsaTix> {
        try {
            return lorsaTixEntity.flatMap { buildPreview(peldeRio, translationsMap, it) }
        } catch (e: Exception) {
            throw IncorrectParameterException("lorsaTixEntity=$lorsaTixEntity, peldeRio=$peldeRio, "
                    + "raw= ${e.message}")
        }
    }

    private fun buildPreview(
        peldeRio: Option<PeldeRio>,
        translations: Translations,
        entity: LorsaTixEntity
    ) = peldeRio.map(OptionFunction { createPreview(entity, translations, it) })

    private fun createPreview(
        entity: LorsaTixEntity,
        translations: Translations,
        peldeRio: PeldeRio
    ) = LorsaTix(
        msisdnType = peldeRio.type,
        ratePlanTitle = peldeRio.ratePlanTitle ?: "",
        totalAmount = peldeRio.totalAmount,
        date = stringFormatUtils.formatMonthYearNow(),
        tryAndBuyEndDate = peldeRio.tryAndBuyEndDate?.let { stringFormatUtils.formatIsoDateDotted(it) },
        dataResetDay = peldeRio.fupRestartDay,
        dataUsageSummary = mapUsageSummary(entity.data, UsageCategory.DATA, translations),
        callsUsageSummary = mapUsageSummary(entity.calls, UsageCategory.CALLS, translations),
        smsUsageSummary = mapUsageSummary(entity.sms, UsageCategory.SMS, translations)
    )

    /**
     * DATA divides the raw value by 1024*1024 and passes it to formatDataAmount, so 2147483648
     * becomes 2048 and then "2". CALLS divides by 60 and rounds, so 150 gives "3". SMS truncates
     * to an integer. Null counts as zero.
     */
    private fun formatValue(value: Float?, usageCategory: UsageCategory): String =
        when (usageCategory) {
            UsageCategory.DATA -> usageSummaryStringFormatUtils.formatDataAmount(
                (value ?: 0F).div(1024 * 1024))
            UsageCategory.CALLS -> Math.round((value ?: 0F).div(60)).toString()
            UsageCategory.SMS -> (value ?: 0F).toInt().toString()
        }

    /**
     * A null entity summary yields null. Otherwise the provided amount and its unit are kept
     * apart, while used becomes a single amount-plus-unit string.
     */
    private fun mapUsageSummary(usageSummary: LorsaTixEntity.UsageSummary?, usageCategory: UsageCategory, translations: Translations)
            = if (usageSummary == null) null else LorsaTix.UsageSummary(
        mapUsageType(usageSummary),
        formatValue(usageSummary.provided, usageCategory),
        getUnitTranslation(usageSummary.provided, usageCategory, translations),
        formatUsageValue(usageSummary.used, usageCategory, translations),
        mapUsageSplit(usageSummary.usageSplit, usageCategory, translations),
        usageSummary.price,
        calculateUsedPercentage(usageSummary.provided, usageSummary.used)
    )

    private fun mapUsageType(usageSummary: LorsaTixEntity.UsageSummary?) =
        when {
            usageSummary != null && usageSummary.providedUnlimitedAmount -> LorsaTix.UsageSummary.UsageType.UNLIMITED
            (usageSummary?.provided ?: 0F) > 0 -> LorsaTix.UsageSummary.UsageType.LIMITED
            else -> LorsaTix.UsageSummary.UsageType.PAYPERUSE
        }

    private fun getUnitTranslation(value: Float?, usageCategory: UsageCategory, translations: Translations) = translations.get(when (usageCategory) {
        // The threshold is 1024^3 on the raw value, which matches formatDataAmount's cut at 1024
        // after the 1024*1024 division, so the label agrees with the number. A null or non-String
        // lookup fails the cast.
        UsageCategory.DATA -> if ((value ?: 0F) >= 1024f * 1024 * 1024) "summary_gb" else "summary_mb"
        UsageCategory.CALLS -> "summary_calls_minutes"
        UsageCategory.SMS -> "summary_sms_sent"
    }) as String

    private fun mapUsageSplit(
        usageSplit: LorsaTixEntity.UsageSummary.UsageSplit?,
        usageCategory: UsageCategory,
        translations: Translations
    ): LorsaTix.UsageSummary.UsageSplit? =
        if (usageSplit == null)
            null
        else
            LorsaTix.UsageSummary.UsageSplit(
                formatUsageValue(usageSplit.unlimitedUsed, usageCategory, translations),
                formatValue(usageSplit.limitedProvided, usageCategory),
                formatUsageValue(usageSplit.limitedProvided, usageCategory, translations),
                formatUsageValue(usageSplit.limitedUsed, usageCategory, translations),
                calculateUsedPercentage(usageSplit.limitedProvided, usageSplit.limitedUsed)
            )

    private fun formatUsageValue(value: Float?, usageCategory: UsageCategory, translations: Translations): String = run {
        when (usageCategory) {
            UsageCategory.DATA -> usageSummaryStringFormatUtils.formatDataUsage(
                (value ?: 0F).div(1024 * 1024), translations)
            UsageCategory.CALLS -> "${Math.round((value ?: 0F).div(60))} ${translations.get("summary_calls_minutes")}"
            UsageCategory.SMS -> "${(value ?: 0F).toInt()} ${translations.get("summary_sms_sent")}"
        }
    }

    private fun calculateUsedPercentage(provided: Float?, used: Float): Int =
        if (provided?.toInt() == 0 || provided == null)
            0
        else
            Math.round(100 * used / provided)

    enum class UsageCategory {
        DATA, CALLS, SMS
    }

    companion object
}
