/*
 * Offers a static create method, exposed to Java through @JvmStatic, that builds a
 * FingerprintUtils from the given context, translations provider and logger.
 */
package app.interactors

import android.content.Context
import app.event.FingerprintUtils
import app.logging.Logger
import translations.TranslationsProvider

abstract class TranslationsFactory {

    companion object {
        @JvmStatic
        fun create(context: Context, translationsProvider: TranslationsProvider, logger: Logger): FingerprintUtils
                = FingerprintUtils(context, translationsProvider, logger)
    }
}
