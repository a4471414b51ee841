/*
 * Shows a PropertyValidationException to the user. Violations whose property has an entry in
 * fieldInputs set that ErrorState's message and make it visible. All other violations are joined
 * into one text and passed to the callback set by subscribe. Message keys are translated through
 * the map set by bindListener, so that call must come before save for translated text. keyOf
 * builds the same unhandled text without showing anything.
 */
package app.storage

import app.logging.Logger
import translations.Translations
import app.ui.animation.ErrorState

class PropertyValidationExceptionHandler(
    private val logger: Logger
) : Storage {
    private var generalErrorCallback: ((String) -> Unit)? = null
    private var errorsShownCallback: (() -> Unit)? = null
    private var fieldInputs = hashMapOf<String, ErrorState>()
    private var translationsMap: Translations = Translations()

    private fun joinMessages(messages: ArrayList<String>?): String {
        logger.debug(TAG, "joinMessages(), messages=$messages")
        // Each translated message is followed by a space: if "a" and "b" translate to "X" and "Y",
        // the result is "X Y ". Null or empty input gives "".
        var joined = ""
        messages?.forEach { message ->
            val value = translationsMap[message]
            joined += "$value "
        }
        return joined
    }

    override fun bindListener(translations: Translations?) {
        logger.debug(TAG, "setTranslationsMap()")
        // Null falls back to an empty Translations.
        translationsMap = translations ?: Translations()
    }

    override fun subscribe(showGeneralError: (String) -> Unit) {
        logger.debug(TAG, "setShowGeneralError()")
        generalErrorCallback = showGeneralError
    }

    private fun showErrorsForProperties(propertyEntityException: PropertyValidationException) {
        logger.debug(TAG, "showErrorsForProperties(), propertyEntityException=$propertyEntityException")
        propertyEntityException.violations.forEach { violation ->
            fieldInputs[violation.property]?.message = getMessageForProperty(propertyEntityException, violation.property)
            fieldInputs[violation.property]?.visible = true
        }
    }

    private fun showErrorForUnhandledProperties(propertyEntityException: PropertyValidationException) {
        logger.debug(TAG, "showErrorForUnhandledProperties(), propertyEntityException=$propertyEntityException")
        // The text is never null, so the callback also runs with "" when every violation has a
        // field.
        getMessageForUnhandledProperties(propertyEntityException)?.let {
            generalErrorCallback?.invoke(it)
        }
    }

    private fun getMessageForProperty(
        propertyEntityException: PropertyValidationException,
        property: String
    ): String {
        logger.debug(TAG, "getMessageForProperty(), propertyEntityException=$propertyEntityException, property=$property")
        return joinMessages(
            propertyEntityException.violations.firstOrNull {
                it.property == property
            }?.messages
        )
    }

    private fun getMessageForUnhandledProperties(propertyEntityException: PropertyValidationException): String {
        logger.debug(
            TAG,
            "getMessageForUnhandledProperties(), propertyEntityException=$propertyEntityException"
        )

        // Because every message ends in a space, texts from different properties come out
        // space-separated.
        return propertyEntityException.violations
            .filter {
                !fieldInputs.containsKey(it.property)
            }
            .fold("") { string, violation ->
                string + getMessageForProperty(propertyEntityException, violation.property)
            }
    }

    override fun keyOf(propertyEntityException: PropertyValidationException): String? {
        logger.debug(TAG, "getError(), propertyEntityException=$propertyEntityException")
        // Empty or whitespace-only text becomes null, meaning every violation has its own field.
        return getMessageForUnhandledProperties(propertyEntityException).ifBlank { null }
    }

    override fun save(propertyEntityException: PropertyValidationException) {
        logger.debug(TAG, "showErrors(), propertyEntityException=$propertyEntityException")
        // Order: the general error first, then the field errors, then errorsShownCallback if one
        // is set.
        showErrorForUnhandledProperties(propertyEntityException)
        showErrorsForProperties(propertyEntityException)
        errorsShownCallback?.invoke()
    }

    companion object {
        private const val TAG = "PropertyValidationExceptionHandler"
    }
}
