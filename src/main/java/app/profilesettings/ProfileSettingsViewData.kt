/*
 * Holds the profile settings form state that views bind to: the current and previously saved name,
 * surname and email, the personal id, the email error, a loading flag and translations. The
 * methods derive display flags from these fields. The personal id status text is chosen by whether
 * the id is set, and is formatted through the injected TextFormatter.
 */
package app.profilesettings

import android.text.SpannableStringBuilder
import app.di.CountryFlavor
import app.format.TextFormatter
import app.ui.animation.ErrorState
import lt.bite.manobite.BuildConfig
import message.GeneralMessage
import translations.Translations

data class ProfileSettingsViewData(
    var name: String = "",
    var oldName: String = "",
    var surname: String = "",
    var oldSurname: String = "",
    var email: String = "",
    var personalId: String = "",
    var oldEmail: String = "",
    var emailError: ErrorState = ErrorState(),
    var loading: Boolean = false,
    private val saveEnabled: Boolean = false,
    private val stringFormatUtils: TextFormatter,
    var generalMessage: GeneralMessage = GeneralMessage(),
    var texts: Translations = Translations(),
    var authorizeSmartIdEnabled: Boolean = false
) {

    fun isPersonalIdBlank() = personalId.isBlank()

    /**
     * True only when the build flavor name contains the LT flavor name and the personal id is
     * blank or only whitespace.
     */
    fun isPersonalIdMissingInLt() =
        BuildConfig.FLAVOR.contains(CountryFlavor.LT.flavorName) && personalId.isBlank()

    fun isSmartIdAuthorizationAvailable() =
        (authorizeSmartIdEnabled && personalId.isBlank())

    fun getPersonalIdStatusText(): SpannableStringBuilder {
        val translationKey = if (personalId.isNotEmpty()) PROFILE_SETTINGS_PERSONAL_ID_VERIFIED else PROFILE_SETTINGS_PERSONAL_ID_NOT_VERIFIED

        // Empty until the translations load (the first binding runs before they arrive).
        return stringFormatUtils.formatHighlighted(texts.get(translationKey).orEmpty())
    }

    fun hasUnsavedChanges() = (name != oldName || surname != oldSurname || email != oldEmail) && !emailError.isVisible

    fun hasOldName() = oldName.isNotEmpty()

    fun hasOldSurname() = oldSurname.isNotEmpty()

    companion object {
        private const val PROFILE_SETTINGS_PERSONAL_ID_VERIFIED = "profile_settings_personal_id_verified"
        private const val PROFILE_SETTINGS_PERSONAL_ID_NOT_VERIFIED = "profile_settings_personal_id_not_verified"
    }
}
