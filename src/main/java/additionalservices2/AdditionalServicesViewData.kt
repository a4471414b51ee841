/*
 * Mutable screen state for additional services: loaded services, user email and name parts, a
 * message, and translations, plus flags for which initial loads have arrived.
 */
package additionalservices2

import message.GeneralMessage
import translations.Translations

data class AdditionalServicesViewData(
    val initialData: InitialData = InitialData(),
    var additionalServices: AdditionalServices = AdditionalServices(
        additionalServicesMap = linkedMapOf(),
        hasNorsaVelEditPermission = false,
        hasNorsaVelViewPermission = false
    ),
    var userEmail: String = "",
    var userName: String = "",
    var userSurname: String = "",
    var generalMessage: GeneralMessage = GeneralMessage(),
    val texts: Translations = Translations()
) {
    /**
     * Drops blank parts and adds a space only when both parts are non-blank: "X" and "Y" give "X
     * Y", while blank and "Y" give "Y". Non-blank parts are not trimmed.
     */
    fun getUserFullName() = (if (userName.isNotBlank()) userName else "")
        .plus(if (userName.isNotBlank() && userSurname.isNotBlank()) " " else "")
        .plus(if (userSurname.isNotBlank()) userSurname else "")

    /**
     * True only while neither load flag is set; setting either one makes it false.
     */
    fun hasNoInitialData() = !initialData.additionalServicesGot && !initialData.userGot

    data class InitialData(
        var additionalServicesGot: Boolean = false,
        var userGot: Boolean = false
    )
}
