/*
 * State for the GDPR screen: message, loading flag, translations and questions, defaulting to
 * empty or false.
 */
package app.gdpr.ui

import app.gdpr.GdprQuestion
import message.GeneralMessage
import translations.Translations

data class GdprViewData(
    var generalMessage: GeneralMessage = GeneralMessage(),
    var loading: Boolean = false,
    val texts: Translations = Translations(),
    var gdprQuestions: List<GdprQuestion> = emptyList()
)
