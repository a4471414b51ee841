package app.velbenex.auth

import message.GeneralMessage
import translations.Translations

data class VelbeNexViewData(
    var generalMessage: GeneralMessage = GeneralMessage(),
    var loading: Boolean = false,
    var texts: Translations = Translations()
) {
    /**
     * Prints VelbeNexAuthorizationViewData rather than this class name, so logs show that
     * name.
     */
    override fun toString(): String {
        return "VelbeNexAuthorizationViewData(generalMessage=$generalMessage, loading=$loading, texts=$texts)"
    }
}
