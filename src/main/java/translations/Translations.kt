package translations

/**
 * The UI texts: each text key maps to the text shown for it.
 */
class Translations : HashMap<String, String>() {

    /**
     * Told each key looked up that has no text while texts are there (the provider reports it to
     * the server); copies made by [update] keep it.
     */
    var onMissingKey: ((String) -> Unit)? = null

    /**
     * Takes over every text of [translations]; keys it lacks keep their current text.
     */
    fun update(translations: Translations?) {
        translations?.let {
            putAll(it)
            onMissingKey = it.onMissingKey
        }
    }

    override fun get(key: String): String? {
        val text = super.get(key)
        if (text == null && isNotEmpty()) onMissingKey?.invoke(key)
        return text
    }

    /**
     * The text for a token, or null while it has none (the name the data bindings read it by).
     */
    fun getText(key: String): String? = get(key)
}
