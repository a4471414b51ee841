package translations

/**
 * The UI texts: each text key maps to the text shown for it.
 */
class Translations : HashMap<String, String>() {

    /**
     * Takes over every text of [translations]; keys it lacks keep their current text.
     */
    fun update(translations: Translations?) {
        translations?.let { putAll(it) }
    }

    /**
     * The text for a token, or null while it has none (the name the data bindings read it by).
     */
    fun getText(key: String): String? = get(key)
}
