package lv.bite.manabite.data.repositories.postedtranslationsrepository

import app.logging.Logger
import app.translations.PostedTranslationsDao
import app.translations.TranslationsRepository
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * Reports a translation key the UI looked up and had no text for (POST v1/utils/translations),
 * once: the keys already reported are kept in the PostedTranslations row.
 */
class PostedTranslationsRepository(
        private val logger: Logger,
        private val translationsRepository: TranslationsRepository,
        private val postedTranslationsDao: PostedTranslationsDao
) {
    companion object {
        private const val TAG = "PostedTranslationsRepository"
    }

    /** The keys handed over in this run, so a screen's repeated look-ups report a key once. */
    private val handled = HashSet<String>()

    fun reportMissingKey(key: String) {
        // A blank key (a screen's key not chosen yet) names no text.
        if (key.isBlank() || !synchronized(handled) { handled.add(key) }) return
        logger.debug(TAG, "reportMissingKey(), key=$key")
        // One at a time on the single scheduler, so the row is read and written in turn.
        Completable.defer {
            val posted = postedTranslationsDao.get() ?: PostedTranslations()
            if (posted.items.contains(key)) {
                Completable.complete()
            } else {
                translationsRepository.postTranslation(key)
                        .doOnComplete { postedTranslationsDao.put(PostedTranslations(posted.id, ArrayList(posted.items + key))) }
            }
        }.subscribeOn(Schedulers.single())
                .subscribe({}, { logger.error(TAG, "reportMissingKey(), onError(), message=${it.message}", it) })
    }
}
