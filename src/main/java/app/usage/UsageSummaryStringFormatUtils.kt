/*
 * Formats usage numbers for display. Data amounts of 1024 or more are divided by 1024 and get the
 * gb label, and second counts are split into zero-padded hour, minute and second parts.
 */
package app.usage

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import translations.Translations

class UsageSummaryStringFormatUtils {

    private fun getDataUnitLabel(
        amount: Float?,
        translations: Translations?
    ) = if ((amount ?: 0F) >= 1024f) {
        translations?.get("summary_gb") as String?
    } else {
        translations?.get("summary_mb") as String?
    } ?: ""

    private fun formatTwoDigits(value: Int) =
        when {
            value <= 0 -> "00"
            value <= 9 -> "0$value"
            else -> value.toString()
        }

    fun formatDataAmount(amount: Float?): String {
        // The English locale fixes '.' as the decimal separator, so 1536 gives "1.5". Values below
        // the cut, such as 999.9, truncate to "999".
        return if ((amount ?: 0F) >= 1024f) {
            (NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat).apply {
                applyPattern("0.##")
            }.format((amount ?: 0F).div(1024))
        } else {
            (amount ?: 0F).toInt().toString()
        }
    }

    fun formatHours(secs: Int) = formatTwoDigits(secs / 3600) + ":"


    /**
     * Takes the minutes left after removing whole hours. For 3725, the three methods give "01:",
     * "02:" and "05".
     */
    fun formatMinutes(secs: Int) = formatTwoDigits((secs - (secs / 3600) * 3600) / 60) + ":"

    fun formatSeconds(secs: Int) = run {
        val tmpSeconds = secs - (secs / 3600) * 3600
        formatTwoDigits(tmpSeconds - ((tmpSeconds / 60) * 60))
    }

    fun formatDataUsage(
        value: Float?,
        translations: Translations?
    ) = "${formatDataAmount(value)} ${getDataUnitLabel(value, translations)}"

    companion object
}
