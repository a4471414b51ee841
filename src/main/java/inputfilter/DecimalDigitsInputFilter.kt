package inputfilter

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps a decimal number to at most [digitsAfterSeparator] digits after its separator ('.' or
 * ','): an edit that would give more is refused.
 */
class DecimalDigitsInputFilter(private val digitsAfterSeparator: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString())
        val separator = result.indexOfFirst { it == '.' || it == ',' }
        if (separator >= 0 && result.length - separator - 1 > digitsAfterSeparator) {
            return ""
        }
        return null
    }
}
