/*
 * Turns text into a Latin-letter form one character at a time. Each character is lowercased and
 * looked up in a fixed table of diacritic and Cyrillic letters, and unmapped characters pass
 * through lowercased.
 */
package core

import mapping.Mapper
import java.util.Locale

class TextTransliterator : Mapper<String, String> {
    /**
     * Keys are single lowercase characters held as strings. Some values span several letters, such
     * as "щ" to "shch", and some are not plain Latin, such as "ё" to "ë".
     */
    private val charMap: HashMap<String, String> = hashMapOf(
        "ā" to "a",
        "č" to "c",
        "ē" to "e",
        "ģ" to "g",
        "ī" to "i",
        "ķ" to "k",
        "ļ" to "l",
        "ņ" to "n",
        "š" to "s",
        "ū" to "u",
        "ž" to "z",
        "ą" to "a",
        "ę" to "e",
        "ė" to "e",
        "į" to "i",
        "š" to "s",
        "ų" to "u",
        "а" to "a",
        "б" to "b",
        "в" to "v",
        "г" to "g",
        "д" to "d",
        "е" to "e",
        "ё" to "ë",
        "ж" to "zh",
        "з" to "z",
        "и" to "i",
        "й" to "y",
        "к" to "k",
        "л" to "l",
        "м" to "m",
        "н" to "n",
        "о" to "o",
        "п" to "p",
        "р" to "r",
        "с" to "s",
        "т" to "t",
        "у" to "u",
        "ф" to "f",
        "х" to "kh",
        "ц" to "ts",
        "ч" to "ch",
        "ш" to "sh",
        "щ" to "shch",
        "ы" to "y",
        "э" to "e",
        "ю" to "yu",
        "я" to "ya",
        "ъ" to "”",
        "ь" to "’"
    )

    override fun apply(rawText: String): String {
        var str = ""

        // Each character is lowercased and, if known, replaced by its Latin form
        rawText.forEach { ch ->
            val nlch = ch.toString().lowercase(Locale.ROOT);
            // Lookup uses the lowercased character, so "Жук" yields "zh" + "u" + "k" = "zhuk".
            // Empty input returns an empty string.
            str += if (charMap.containsKey(nlch)) charMap[nlch] else nlch
        }

        return str
    }
}
