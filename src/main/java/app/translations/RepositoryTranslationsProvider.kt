package app.translations

import io.reactivex.Observable
import lv.bite.manabite.data.repositories.postedtranslationsrepository.PostedTranslationsRepository
import translations.TranslationsProvider
import translations.Translations as Texts

/**
 * Builds the UI texts from the stored translation items: each item's token maps to its text in
 * the language that [language] gives at the time the items arrive. A key looked up without a text
 * goes to [postedTranslationsRepository], which reports it.
 */
class RepositoryTranslationsProvider(
    private val translationsRepository: TranslationsRepository,
    private val postedTranslationsRepository: PostedTranslationsRepository,
    private val language: () -> String
) : TranslationsProvider {

    override fun getTranslations(): Observable<Texts> =
        translationsRepository.getTranslations().map { items ->
            val lang = language()
            val texts = Texts()
            items.forEach { item -> item.translations[lang]?.let { texts[item.token] = it } }
            texts.onMissingKey = postedTranslationsRepository::reportMissingKey
            texts
        }
}
