package app.di.factory

import message.GeneralMessage
import translations.Translations

/**
 * A data holder class, part of the [RegisterViewModel].
 * Holds all the data required to serve the RegisterSuccess UI.
 * [RegisterViewModel] publishes it using it's [RegisterViewModel.viewData] [MutableLiveData]
 */
data class RegisterSuccessViewData(

    var loading: Boolean = false,
    var generalMessage: GeneralMessage = GeneralMessage(), // Used to display general text feedback for the user
    val texts: Translations = Translations() // Holds the translated texts of the UI

) {

    /**
     * Literal backslash-n sequences in the translation become real line breaks, so "A\\nB" shows
     * on two lines. Null when the key has no translation.
     */
    val successText: String?
        get() = texts[SUCCESS_TEXT]?.replace("\\n", "\n")

    companion object {
        private const val SUCCESS_TEXT = "registration_sucess_text"
    }
}
