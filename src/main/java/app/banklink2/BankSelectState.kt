/*
 * Holds the bank-selection screen state that the view model changes in place: message,
 * translations, loading flag and credit-limit mode. getTitle picks a title translation key from
 * that mode and the build flavor.
 */
package app.banklink2

import app.di.CountryFlavor
import lt.bite.manobite.BuildConfig
import message.GeneralMessage
import translations.Translations

class BankSelectState(
    var generalMessage: GeneralMessage = GeneralMessage(),
    val texts: Translations = Translations(),
    var loading: Boolean = false,
    var creditLimitAuth: Boolean = false
) {
  fun getTitle(): String? {
    val provider = if (creditLimitAuth) {
      // In credit-limit mode, flavors starting with the LV flavor name get the credit-limit title
      // and every other flavor gets the scoring title.
      if (FLAVOR.startsWith(CountryFlavor.LV.flavorName)) {
        "credit_limit_check_title"
      } else {
        "auth_scoring_bank_title"
      }
    } else {
      "verification_banklink_title"
    }
    return texts[provider]
  }

  fun isCreditLimitAuthAvailable(): Boolean {
    return FLAVOR.startsWith(CountryFlavor.LV.flavorName) && creditLimitAuth
  }

  companion object {
    private const val FLAVOR = BuildConfig.FLAVOR
  }
}
