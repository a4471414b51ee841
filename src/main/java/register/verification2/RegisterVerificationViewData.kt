/*
 * Mutable state of the registration verification screen. Defaults are MSISDN, no loading, a
 * continue button that is visible but disabled, and Smart-ID hidden; fields are vars so the view
 * model can edit them in place.
 */
package register.verification2

import message.GeneralMessage
import translations.Translations
import registration.RegisterVerificationType

data class RegisterVerificationViewData(
    var registerVerificationType: RegisterVerificationType = RegisterVerificationType.MSISDN,
    var loading: Boolean = false,
    var generalMessage: GeneralMessage = GeneralMessage(),
    var continueButtonVisible: Boolean = true,
    var continueButtonEnabled: Boolean = false,
    var texts: Translations = Translations(),
    var showSmartId: Boolean = false
)
