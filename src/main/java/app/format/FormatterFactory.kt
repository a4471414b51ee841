/*
 * Creates a new formatter or helper instance on each call, passing the given Context, Logger or
 * TranslationsProvider straight to its constructor; the factory holds no state of its own.
 */
package app.format

import android.content.Context
import app.logging.Logger
import translations.TranslationsProvider

class FormatterFactory {

    fun createInvoicePdfFiles(context: Context, logger: Logger): InvoicePdfFiles {
        return InvoicePdfFiles(context, logger)
    }

    fun createContextStore(context: Context): NetworkConnectionUtils {
        return NetworkConnectionUtils(context)
    }

    fun createTextFormatter(
        context: Context,
        translationsProvider: TranslationsProvider
    ): TextFormatter {
        return TextFormatter(context, translationsProvider)
    }
}
