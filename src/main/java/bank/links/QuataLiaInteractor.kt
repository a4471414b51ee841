/*
 * Adds no behaviour to BankSelectViewModel. It forwards its four dependencies, swapping the
 * formatter and translations provider into the superclass's argument order.
 */
package bank.links

import app.quatalia.BankSet
import app.format.TextFormatter
import app.logging.Logger
import bankselect.BankSelectViewModel
import translations.TranslationsProvider

class QuataLiaInteractor(
    logger: Logger,
    stringFormatUtils: TextFormatter,
    translationsProvider: TranslationsProvider,
    quataLiaProvider: BankSet,
) : BankSelectViewModel(
    logger,
    translationsProvider,
    stringFormatUtils,
    quataLiaProvider
)
