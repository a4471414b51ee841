package translations

/**
 * Body of GET v1/utils/translations/application: one item per text key, with the text in each
 * language (language code to text).
 */
data class TranslationsResponse(
    val items: List<Item>? = null
) {
    data class Item(
        val token: String? = null,
        val translations: HashMap<String, String>? = null
    )
}
