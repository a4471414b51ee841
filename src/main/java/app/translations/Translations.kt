/*
 * Holds translation items, each a token with its string map, and a last-update timestamp.
 */
package app.translations

data class Translations(
        val id: Int = 0,
        val items: ArrayList<Translations.Item> = arrayListOf(),
        var lastUpdateTime: Long = 0
) {

    data class Item(
            val token: String,
            val translations: HashMap<String, String>
    )
}
