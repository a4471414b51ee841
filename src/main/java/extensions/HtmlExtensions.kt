/*
 * Renders a string as HTML after turning newlines into br tags, then covers each link with a span
 * that turns underlining on or off according to the flag.
 */
package extensions

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan
import android.text.style.UnderlineSpan

fun String.toHtmlSpannable(underlineLinks: Boolean): CharSequence {
    // HTML parsing collapses raw newlines, so they are converted to tags first to keep the line
    // breaks.
    val replaceBR = this.replace("\n", "<br />")
    // Newer SDKs take a mode argument, and older ones fall back to the deprecated single-argument
    // overload.
    val spannable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(replaceBR, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(replaceBR)
    } as Spannable
    spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach {
        spannable.setSpan(
            object : UnderlineSpan() {
                override fun updateDrawState(tp: TextPaint) {
                    tp.isUnderlineText = underlineLinks
                }
            },
            spannable.getSpanStart(it),
            spannable.getSpanEnd(it),
            0 /* flags */
        )
    }
    return spannable
}
