/*
 * Exposes TranslationsRepository.fetchTranslationsIfNecessary as an Interactor Completable, which
 * SplashViewModel merges with PDF deletion at startup.
 */
package app.navigation

import interactor.Interactor
import app.logging.Logger
import app.translations.TranslationsRepository
import io.reactivex.Completable

class UpdateTranslationsInteractor(
    private val logger: Logger,
    private val translationsRepository: TranslationsRepository
) : Interactor {

    override fun request(): Completable {
        logger.debug(TAG, "request()")
        // Errors from the repository pass through unchanged.
        return translationsRepository.fetchTranslationsIfNecessary()
    }

    companion object {
        private const val TAG = "UpdateTranslationsInteractor"
    }
}
