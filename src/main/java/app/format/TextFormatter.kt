/*
 * Turns raw strings, dates and amounts into display text and Android spans. The constructor starts
 * an asynchronous translation load whose result replaces translationCache on the main thread.
 * Month names, and so every LV-style date, are read from that cache, so their output depends on
 * what has loaded by call time. Date and amount output branches on CountryFlavor.current(): LV
 * gets spelled-out month names and dot decimals, other flavors get yyyy-MM-dd dates and comma
 * decimals. The markup helpers strip <highlighted> or <var> tags and put colour, bold and click
 * spans on the text they enclosed.
 */
package app.format

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.di.CountryFlavor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lt.bite.manobite.R
import translations.Translations
import translations.TranslationsProvider
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Matcher
import java.util.regex.Pattern

class TextFormatter {

    private val context: Context
    private val translations: TranslationsProvider
    /**
     * Starts as a default-constructed Translations and is replaced only by onTranslationsLoaded;
     * lookups made before then use the default instance.
     */
    private var translationCache = Translations()
    /**
     * A getter, so the colour resource is read again on each access rather than stored.
     */
    private val formatterSpanColor: Int
        get() = ContextCompat.getColor(context, R.color.colorPrimary)

    /**
     * Day without a leading zero, then the translated month name and the year, e.g. "5. <month>
     * 2020"; used only for the LV flavor.
     */
    private fun formatFullDate(date: Date): String {
        return "${dayOfMonth(date)}. ${formatMonthName(date)} ${formatYear(date)}"
    }

    constructor(context: Context, translationsProvider: TranslationsProvider) {
        this.context = context
        this.translations = translationsProvider
        loadTranslations()
    }

    /**
     * Returns the text of the first, shortest match between the two literal markers, or "" when
     * there is none; e.g. "a<var>x</var>b<var>y</var>" gives "x". Without DOTALL a match cannot
     * cross a line break.
     */
    private fun extractBetween(
        text: String,
        variable1: String,
        variable2: String
    ): String {
        var toRet = ""
        val pattern =
            Pattern.quote(variable1) + "(.*?)" + Pattern.quote(variable2)
        val m = Pattern.compile(pattern).matcher(text)
        if (m.find()) {
            m.group(1)?.let { toRet = it }
        }
        return toRet
    }

    @SuppressLint("CheckResult")
    private fun loadTranslations() {
        // The work runs on the io scheduler and the result is delivered on the main thread, so
        // translationCache is written on the main thread; the returned Disposable is not kept.
        translations.getTranslations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onTranslationsLoaded, this::onTranslationsError)
    }

    private fun onTranslationsLoaded(translations: Translations) {
        this.translationCache = translations
    }

    private fun onTranslationsError(throwable: Throwable) {
        // Errors are ignored; the cached translations stay in use.
    }

    /**
     * Date-only parse in UTC; any parse failure becomes null instead of an exception.
     */
    private fun parseIsoDate(dateTime: String): Date? {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return runCatching {
            sdf.parse(dateTime)
        }.getOrNull()
    }

    private fun dayOfMonth(date: Date): String {
        val cal = Calendar.getInstance()
        cal.time = date
        return cal[Calendar.DAY_OF_MONTH].toString()
    }

    /**
     * Builds the output piece by piece. For "Pay <highlighted>now</highlighted>!",
     * appendReplacement puts "Pay now" into result, processed becomes "Pay now", highlightStart is
     * 7 - 3 = 4, so each formatter's span covers "now" and gets index 0; appendTail then adds "!".
     * Later matches get 1, 2 and so on. Without DOTALL, a tagged segment that spans a line break
     * is left untouched.
     */
    private fun highlightSpans(
        text: String?,
        formatters: List<(Int) -> CharacterStyle>
    ): SpannableStringBuilder {
        val clickPattern = Pattern.compile("<highlighted>.*?</highlighted>")
        val result = StringBuffer()
        val processed = SpannableStringBuilder()
        val clickMatcher = clickPattern.matcher(text ?: "")
        val indexCounter = AtomicInteger()

        while (clickMatcher.find()) {
            // result is cleared first so each round appends only the text since the previous
            // match, not the whole buffer again.
            result.setLength(0)

            // Strip the surrounding <highlighted> and </highlighted> tags
            val highlightedText = clickMatcher.group().run {
                // 13 and 14 are the lengths of the opening and closing tags.
                substring(13, length - 14)
            }

            // quoteReplacement keeps any '$' or '\' in the highlighted text literal instead of
            // being read as group references.
            clickMatcher.appendReplacement(result, Matcher.quoteReplacement(highlightedText))
            processed.append(result.toString())
            val formatNumber = indexCounter.getAndIncrement()

            val highlightStart = processed.length - highlightedText.length
            // Each formatter is invoked per segment, so every segment gets its own span objects.
            formatters.forEach {
                processed.setSpan(it.invoke(formatNumber), highlightStart, processed.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // Cleared again so appendTail adds only the text after the last match.
        result.setLength(0)

        clickMatcher.appendTail(result)
        processed.append(result.toString())

        return processed
    }

    /**
     * Acts as a span factory for highlightSpans: each call makes a click span that reports the
     * zero-based index of its highlighted segment.
     */
    private class ClickSpanFactory(private val onClick: (Int) -> Unit) :
        (Int) -> CharacterStyle {

        override fun invoke(index: Int): CharacterStyle {
            return IndexedClickSpan(onClick, index)
        }

        class IndexedClickSpan(private val onClick: (Int) -> Unit, private val index: Int) : ClickableSpan() {

            override fun onClick(textView: View) {
                onClick.invoke(index)
            }

            /**
             * super is not called, so ClickableSpan's default link colour and underline are not
             * applied; highlightClickable adds the colour through a separate span.
             */
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }

    }

    class LinkClickSpan(private val onClick: () -> Unit, private val underline: Boolean) : ClickableSpan() {
        override fun onClick(textView: View) {
            onClick.invoke()
        }

        /**
         * super applies the default link styling first; only the underline is then overridden by
         * the flag.
         */
        override fun updateDrawState(textPaint: TextPaint) {
            super.updateDrawState(textPaint)
            textPaint.isUnderlineText = underline
        }
    }

    /**
     * onClick receives the index of the tapped segment in order of appearance; each segment also
     * gets colorPrimary and a StyleSpan whose style comes from the roboto_bold font, or NORMAL
     * when getFont returns null.
     */
    fun highlightClickable(text: String?, onClick: (Int) -> Unit): SpannableStringBuilder {
        return highlightSpans(text, listOf(
                ClickSpanFactory(onClick),
                { ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)) },
                { StyleSpan(ResourcesCompat.getFont(context, R.font.roboto_bold)?.style ?: Typeface.NORMAL) }
            ))
    }

    fun highlightPrimary(text: String?): SpannableStringBuilder {
        return highlightSpans(text, listOf(
            { ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)) },
            { StyleSpan(ResourcesCompat.getFont(context, R.font.roboto_bold)?.style ?: Typeface.NORMAL) }
        ))
    }

    /**
     * Same markup as highlightPrimary but coloured with default_text_color_normal.
     */
    fun formatHighlighted(text: String?): SpannableStringBuilder {
        return highlightSpans(text, listOf(
            {
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.default_text_color_normal))
            },
            {
                StyleSpan(ResourcesCompat.getFont(context, R.font.roboto_bold)?.style ?: Typeface.NORMAL)
            }
        ))
    }

    /**
     * Returns only the translated month name of a UTC timestamp without an offset; an unparseable
     * string makes SimpleDateFormat.parse throw ParseException.
     */
    fun formatIsoDate(time: String): String {
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
            .apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            .parse(time)?.let {
                formatMonthName(it)
            } ?: ""
    }

    fun formatPhoneNumber(
        number: String
    ): String {
        // 11 characters: "12345678901" becomes "+123 45678901". 12 characters: a space goes after
        // the first four, e.g. "+12345678901" becomes "+123 45678901" (replace acts on every
        // occurrence of that prefix). Any other length comes back unchanged.
        return when (number.length) {
            11 -> {
                val prefix = number.substring(0, 3)
                val postfix = number.substring(3, number.length)
                "+$prefix $postfix"
            }
            12 -> {
                val prefix = number.substring(0, 4)
                number.replace(prefix, "$prefix ")
            }
            else -> {
                number
            }
        }
    }

    /**
     * Uses the default time zone to pick the month; the empty fallback covers a missing
     * translation key.
     */
    fun formatMonthName(date: Date = Date()): String {
        val calStart = Calendar.getInstance().also {
            it.time = date
        }

        val translationToUse = when (calStart[Calendar.MONTH]) {
            Calendar.JANUARY -> "month_name_january"
            Calendar.FEBRUARY -> "month_name_february"
            Calendar.MARCH -> "month_name_march"
            Calendar.APRIL -> "month_name_april"
            Calendar.MAY -> "month_name_may"
            Calendar.JUNE -> "month_name_june"
            Calendar.JULY -> "month_name_july"
            Calendar.AUGUST -> "month_name_august"
            Calendar.SEPTEMBER -> "month_name_september"
            Calendar.OCTOBER -> "month_name_october"
            Calendar.NOVEMBER -> "month_name_november"
            Calendar.DECEMBER -> "month_name_december"
            else -> return ""
        }

        return translationCache[translationToUse] ?: ""
    }

    /**
     * Appends the year only when it differs from the current year, so a time in this year yields
     * "<month> " with a trailing space.
     */
    fun formatDateRelative(timeMillis: Long): String {
        val calendar = Calendar.getInstance().also {
            it.timeInMillis = System.currentTimeMillis()
        }
        val yearNow = calendar[Calendar.YEAR]
        calendar.timeInMillis = timeMillis
        val year = if (yearNow != calendar[Calendar.YEAR]) {
            formatYear(Date(timeMillis))
        } else ""
        return "${formatMonthName(Date(timeMillis))} $year"
    }

    /**
     * Keeps the text before the first "<var>" (the whole text if none) and after the first
     * "</var>" (nothing if none); whatever was between the tags is dropped for
     * highlightedVariable, e.g. "Sent to <var>x</var> today" with "Ann" gives "Sent to Ann today"
     * with "Ann" coloured and bold.
     */
    fun highlightVariable(text: String, highlightedVariable: String): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            val textBefore = SpannableString(textBeforeVariable(text, "<var>"))
            val textAfter = SpannableString(textAfterVariable(text, "</var>"))

            val spannable = SpannableString(highlightedVariable).also {
                it.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), 0, highlightedVariable.length, 0)
                it.setSpan(StyleSpan(ResourcesCompat.getFont(context, R.font.roboto_bold)?.style ?: Typeface.NORMAL), 0, highlightedVariable.length, 0)
            }
            append(textBefore)
            append(spannable)
            append(textAfter)
        }
    }

    fun textAfterVariable(text: String, variable: String): String {
        // With DOTALL the lazy group still runs to the end because of the $ anchor, so this is
        // everything after the first marker, or "" when the marker is absent.
        val pattern = Pattern.compile("${Pattern.quote(variable)}(.*?)$", Pattern.DOTALL)
        return pattern.matcher(text).run {
            if (find()) group(1)?.toString() ?: "" else ""
        }
    }

    fun textBeforeVariable(text: String, variable: String): String {
        // Returns the text up to the first marker, or the whole text when the marker is absent.
        val pattern = Pattern.compile("(.*?)${Pattern.quote(variable)}", Pattern.DOTALL)
        return pattern.matcher(text).run {
            if (find()) group(1)?.toString() ?: "" else text
        }
    }

    fun formatYear(date: Date): String {
        val cal = Calendar.getInstance()
        cal.time = date
        return cal[Calendar.YEAR].toString()
    }

    /**
     * Replaces every "<var>variable</var>" with the replacement; a null text gives "".
     */
    fun replaceVariable(text: String?, variable: String, replacement: String): String {
        val regex = Regex("<var>${Pattern.quote(variable)}</var>")
        return text?.replace(regex, replacement) ?: ""
    }

    /**
     * Replaces each occurrence of the first tagged block found, e.g. "Hi <var>name</var>!" with
     * "Ann" gives "Hi Ann!". With no tags the searched string is just the two markers side by
     * side.
     */
    fun replaceBetween(text: String?, replacement: String?, variable1: String = "<var>", variable2: String = "</var>"): String {
        val variable = extractBetween(text ?: "", variable1, variable2)
        val replace = variable1 + variable + variable2
        return text?.replace(replace, replacement ?: "") ?: ""
    }

    /**
     * LV puts the month before the year; other flavors put the year first.
     */
    fun formatMonthYearNow(): String {
        return if (CountryFlavor.current() == CountryFlavor.LV) {
            "${formatMonthName()} ${formatYear(Date())}"
        } else {
            "${formatYear(Date())} ${formatMonthName()}"
        }
    }

    /**
     * The default pattern reads the offset from the string (Z accepts forms like +0200); failures
     * return null.
     */
    fun parseDateWithPattern(time: String, pattern: String = "yyyy-MM-dd'T'HH:mm:ssZ"): Date? {
        val sdf = SimpleDateFormat(pattern, Locale.ENGLISH)
        return runCatching {
            sdf.parse(time)
        }.getOrNull()
    }

    /**
     * The template with its "%s" replaced by value; an empty string when there is no template.
     */
    fun formatTemplate(template: String?, value: String?): String =
        template?.replace("%s", value ?: "") ?: ""

    /**
     * The euro sign is a literal suffix of the DecimalFormat pattern, and the default locale may
     * give either separator, so it is normalised afterwards: 12.5f gives "12.50€" for LV and
     * "12,50€" elsewhere; lineBreak only inserts a space before the sign.
     */
    fun formatAmount(value: Float, lineBreak: Boolean = false, showCurrency: Boolean = true): String {
        val currency = if (showCurrency) { if (lineBreak) " €" else "€" } else ""
        val format = DecimalFormat("0.00$currency").format(value)
        return if (CountryFlavor.current() == CountryFlavor.LV) {
            format.replace(",", ".")
        } else {
            format.replace(".", ",")
        }
    }

    fun formatAmountText(amount: String, lineBreak: Boolean = false, showCurrency: Boolean = true): String {
        // Text that does not parse as a float is formatted as 0, e.g. "0,00€" outside LV.
        return formatAmount(amount.toFloatOrNull() ?: 0f, lineBreak, showCurrency)
    }

    /**
     * Every occurrence of each key gets a click span and a colorPrimary span; keys that are not in
     * the text are skipped, and a key found more than once gets a span at each place.
     */
    fun makeClickable(
        text: String,
        clickableTexts: Map<String, () -> Unit>,
        shouldUnderline: Boolean = true
    ): SpannableStringBuilder {
        val color = formatterSpanColor

        return SpannableStringBuilder().apply {
            val spannableString = SpannableString(text)

            clickableTexts.forEach { entry ->
                val indexOf = text.indexOf(entry.key)

                if (indexOf > -1) {
                    var index = indexOf

                    while (index in 0 until text.length) {
                        spannableString.setSpan(
                            LinkClickSpan(entry.value, shouldUnderline),
                            index,
                            index + entry.key.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannableString.setSpan(
                            ForegroundColorSpan(color),
                            index,
                            index + entry.key.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // Searching from index + 1 finds overlapping occurrences too; -1 ends the
                        // loop.
                        index = text.indexOf(entry.key, index + 1)
                    }
                }
            }
            append(spannableString)
        }
    }

    fun formatMillis(time: Long): String {
        return formatDate(Date(time))
    }

    /**
     * The ParsePosition overload returns null rather than throwing, so unparseable input gives "";
     * the output is formatted in the default time zone, e.g. day.month.year as "05.03.2020".
     */
    fun formatIsoDateDotted(time: String): String {
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.parse(time, java.text.ParsePosition(0))?.let { SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH).format(it) } ?: ""
    }

    /**
     * A ':' selects the full timestamp parser, otherwise a date-only string is parsed in UTC;
     * either parse failure gives "".
     */
    fun formatDateString(time: String, pattern: String = "yyyy-MM-dd'T'HH:mm:ssZ"): String {
        val date = if (time.contains(":")) {
            parseDateWithPattern(time, pattern)
        } else {
            parseIsoDate(time)
        }

        return date?.let {
            formatDate(it)
        } ?: ""
    }

    /**
     * dotted matters only for LV; other flavors always get yyyy-MM-dd. Any exception while
     * formatting gives "".
     */
    fun formatDate(date: Date, dotted: Boolean = false): String {
        return runCatching {
            if (CountryFlavor.current() == CountryFlavor.LV && dotted) {
                SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH).format(date)
            } else {
                if (CountryFlavor.current() == CountryFlavor.LV) {
                    formatFullDate(date)
                } else {
                    SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date)
                }
            }
        }.getOrNull() ?: ""
    }

    /**
     * Same split as formatDateString, but always with the default offset pattern for timestamps.
     */
    fun formatDateTimeString(time: String): String {
        val date = if (time.contains(":")) {
            parseDateWithPattern(time)
        } else {
            parseIsoDate(time)
        }

        return date?.let {
            formatDateTime(it)
        } ?: ""
    }

    /**
     * LV: full date with a spelled-out month plus HH:mm; others: "yyyy-MM-dd HH:mm", both in the
     * default time zone.
     */
    fun formatDateTime(date: Date): String {
        return if (CountryFlavor.current() == CountryFlavor.LV) {
            val hourFormatter = SimpleDateFormat(TIME_HOUR_MINUTES, Locale.ENGLISH).format(date)
            "${formatFullDate(date)} $hourFormatter"
        } else {
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(date)
        }
    }

    /**
     * Null or empty input gives 0. Other input must carry an offset that the Z pattern accepts,
     * since parse(String) throws ParseException when it cannot parse.
     */
    fun parseTimestamp(timestamp: String?): Long {
        if (timestamp.isNullOrEmpty()) {
            return 0L
        }
        val formatter = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssZ",
            Locale.ENGLISH
        )
        formatter.timeZone = TimeZone.getTimeZone("UTC")

        return formatter.parse(timestamp)?.time ?: 0L
    }

    companion object {
        private const val TIME_HOUR_MINUTES = "HH:mm"
    }
}
