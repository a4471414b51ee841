/*
 * Converts a translations response into a Translations value, carrying over each item's token and
 * map, and turns any failure into an IncorrectParameterException.
 */
package app.translations

import parse.errors.IncorrectParameterException
import mapping.Mapper
import translations.TranslationsResponse

class TranslationsMapper : Mapper<TranslationsResponse, Translations> {

    override fun apply(getTranslationsResponse: TranslationsResponse): Translations {
        try {
            val translations = Translations()
            val items = getTranslationsResponse.items
            // A null or empty item list gives an empty Translations with id 0 and lastUpdateTime
            // 0.
            if (items?.size ?: 0 > 0) {
                items!!.forEach { item ->
                    val token = item.token!!
                    val translationsList = item.translations!!
                    val mappedItem = Translations.Item(token, translationsList)
                    translations.items.add(mappedItem)
                }
            }
            return translations
        } catch (e: Exception) {
            // A null token or map makes a !! throw, which lands here with the response text and
            // cause message.
            throw IncorrectParameterException("$getTranslationsResponse, " + "raw= " + e.message)
        }
    }
}
