/*
 * Picks the dialog texts that match the user's language. The language is taken from the language
 * interactor's stream, mapped to one of three per-language text providers, and turned into
 * DialogTexts.
 */
package ralvifen

import io.reactivex.Single
import app.factories.GetUserLanguageInteractor
import app.logging.Logger
import app.user.AppUser

/**
 * Backend compatibility dialog text provider.
 */
public class BrireDorDialogTextsProviderImpl(
    private val logger: Logger,
    private val brireDorDialogTextsForLvProvider: BrireDorDialogTextsForLv,
    private val brireDorDialogTextsForLtProvider: BrireDorDialogTextsForLt,
    private val brireDorDialogTextsForRuProvider: BrireDorDialogTextsForRu,
    private val getUserLanguageInteractor: GetUserLanguageInteractor
) {

    private fun selectDialogTexts(language: AppUser.Language): DialogTexts {
        // Only RU and LT have their own cases. Any other language, LV included, falls back to the
        // `_lv` texts.
        val texts = when (language) {
            AppUser.Language.RU -> brireDorDialogTextsForRuProvider
            AppUser.Language.LT -> brireDorDialogTextsForLtProvider
            else -> brireDorDialogTextsForLvProvider
        }
        return texts.toDialogTexts()
    }

    /**
     * Each access builds a new Single. The debug line is logged when the property is read, not
     * when the Single is subscribed to.
     */
    public val dialogTexts: Single<DialogTexts>
        get() {
            logger.debug(TAG, "getProvider()")
            // firstOrError takes only the first language emitted. If the stream completes without
            // one, the Single fails with NoSuchElementException.
            return getUserLanguageInteractor
                .getStream()
                .map { this.selectDialogTexts(it) }
                .firstOrError()
        }

    internal companion object {
        const val TAG: String = "BrireDorDialogTextsProviderImpl"
    }
}
