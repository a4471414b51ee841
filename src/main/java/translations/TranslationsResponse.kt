package translations

/**
 * The body of GET v1/utils/translations/...: one item per token, with its text in each language.
 */
data class TranslationsResponse(
    val items: List<Item>? = null
) {
    data class Item(
        val token: String? = null,
        val translations: HashMap<String, String>? = null
    )
}
