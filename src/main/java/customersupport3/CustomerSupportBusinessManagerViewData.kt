/*
 * Mutable screen state for the business manager view: the view model edits it in place and
 * re-posts it after each change. Defaults are empty strings, the NONE language and false flags.
 */
package customersupport3

import message.GeneralMessage
import translations.Translations
import app.user.AppUser

data class CustomerSupportBusinessManagerViewData(
        var userLanguage: AppUser.Language = AppUser.Language.NONE,
        var generalMessage: GeneralMessage = GeneralMessage(),
        var name: String = "",
        var phoneNumber: String = "",
        var email: String = "",
        var imageUrl: String = "",
        var billingAccountNumber: String = "",
        var billingAccountName: String = "",
        var isGeneric: Boolean = false,
        var loading: Boolean = false,
        val texts: Translations = Translations()
) {
        /**
         * isNotGeneric and isPersonalManager both return !isGeneric.
         */
        val isNotGeneric
                get() = !isGeneric

        val isPersonalManager
                get() = !isGeneric
}
