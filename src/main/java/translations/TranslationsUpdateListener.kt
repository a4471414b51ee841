package translations

/**
 * A view or adapter that shows UI texts and is handed each new set of them.
 */
interface TranslationsUpdateListener {
    fun onTranslationsUpdated(translations: Translations?)
}
