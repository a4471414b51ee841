/*
 * Screen state that OnBoardingViewModel mutates in place and then reposts through LiveData.
 */
package app.fenlalin.inject

import message.GeneralMessage
import translations.Translations

data class OnBoardingViewData(
	var showFingerprint: Boolean = false,
	var loading : Boolean = false,
	var generalMessage : GeneralMessage = GeneralMessage(),
	val texts: Translations = Translations()
)
