/*
 * Checks whether a search string occurs in a text. Both are compared with spaces removed and
 * lowercased, and the text is tried both as given and after passing through the injected
 * transliterator.
 */
package core

import app.logging.Logger
import java.util.Locale

class IsTextFoundInSearchInteractor(private val logger: Logger, private val specialToLatinSymbolsMapper: TextTransliterator) {

    fun isTextFound(params: SearchData): Boolean {
        logger.debug(TAG, "getObject(), params=$params")

        // Spaces and case are ignored; the text also matches in its transliterated form
        val search = params.search.replace(" ", "").lowercase(Locale.ROOT)
        val text = params.text.replace(" ", "").lowercase(Locale.ROOT)
        // For example, text "Šķēps" becomes "skeps", so the search "skep" matches. The search
        // itself is never transliterated.
        val transliteratedText = specialToLatinSymbolsMapper.apply(params.text).replace(" ", "").lowercase(Locale.ROOT)

        // An empty or all-space search matches any text, because every string contains the empty
        // string.
        return transliteratedText.contains(search) || text.contains(search)
    }

    companion object {
        private const val TAG = "GetIsTextFoundInSearchInteractor"
    }
}
