/*
 * Holds the mutable state of a GDPR consent screen and derives its texts and flags each time they
 * are read. Every text getter picks one of two translation key sets through isLtProd and turns a
 * missing translation into an empty string. Outside isLtProd, the personal data use texts are
 * always empty. The four consent slots mirror those filled by DorleRexMapper, with a visibility
 * flag and a value each, and the summary getters combine them.
 */
package app.gdpr2

import app.di.CountryFlavor
import app.gdpr4.GdprState
import kotlin.Pair
import lt.bite.manobite.BuildConfig
import message.GeneralMessage
import translations.Translations

data class DorleRexViewData(
    var generalMessage: GeneralMessage = GeneralMessage(),
    var loading: Boolean = false,
    var gdprAvailable: Boolean = false,
    var allGdprStates: List<GdprState> = emptyList(),
    var allAccountsAndMsisdns: Map<Pair<String, String?>, List<Pair<String, String?>>> = emptyMap(),
    var selectedAccount: Pair<String, String?>? = null,
    var selectedMsisdn: Pair<String, String?>? = null,
    var selectedMsisdnFormatted: String? = null,
    var firstConsentSwitchVisible: Boolean = false,
    var firstConsentSwitch: Boolean = false,
    var secondConsentSwitchVisible: Boolean = false,
    var secondConsentSwitch: Boolean = false,
    var thirdConsentSwitchVisible: Boolean = false,
    var thirdConsentSwitch: Boolean = false,
    var fourthConsentSwitchVisible: Boolean = false,
    var fourthConsentSwitch: Boolean = false,
    var texts: Translations = Translations()

) {

    /**
     * Recomputed on every read. It is a substring check, so any flavor whose name contains the
     * flavor name of CountryFlavor.LV takes the first branch of every text getter.
     */
    private val isLtProd: Boolean
        get() = BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)

    val individualOffersQuestion: String
        get() {
            return if (isLtProd) {
                texts["individual_offers_question"].orEmpty()
            } else {
                texts["promotions_by_email_question"].orEmpty()
            }
        }

    /**
     * True only after an account is chosen and before a msisdn is. A msisdn chosen without an
     * account gives false.
     */
    val isAccountSelectedWithoutMsisdn: Boolean
        get() {
            return selectedAccount != null && selectedMsisdn == null
        }

    val hasUnfilledConsent: Boolean
        get() {
            // A slot counts only if it is shown and off: first visible with firstConsentSwitch
            // false gives true, while a hidden slot left false never counts. && binds tighter than
            // ||, so each line is one slot.
            return firstConsentSwitchVisible && !firstConsentSwitch
                || secondConsentSwitchVisible && !secondConsentSwitch
                || thirdConsentSwitchVisible && !thirdConsentSwitch
                || fourthConsentSwitchVisible && !fourthConsentSwitch
        }

    val hasSelectedMsisdn: Boolean
        get() = selectedMsisdn != null

    val hasAnyConsentSwitchVisible: Boolean
        get() {
            return firstConsentSwitchVisible
                || secondConsentSwitchVisible
                || thirdConsentSwitchVisible
                || fourthConsentSwitchVisible
        }

    /**
     * Account and msisdn pairs are read by element: the first element here and in
     * selectedMsisdnNumber, the second in selectedAccountName. A null selection gives an empty
     * string.
     */
    val selectedAccountNumber: String
        get() = selectedAccount?.first.orEmpty()

    val selectedAccountName: String
        get() = selectedAccount?.second.orEmpty()

    val surveyDescription: String
        get() {
            return if (isLtProd) {
                texts["survey_participation_description"].orEmpty()
            } else {
                texts["promotions_by_call_description"].orEmpty()
            }
        }

    val surveyQuestion: String
        get() {
            return if (isLtProd) {
                texts["survey_participation_question"].orEmpty()
            } else {
                texts["promotions_by_call_question"].orEmpty()
            }
        }

    /**
     * Only this slot has no text outside isLtProd, which matches the single group name the mapper
     * accepts for slot four.
     */
    val personalDataUseDescription: String
        get() {
            return if (isLtProd) {
                texts["personal_data_use_description"].orEmpty()
            } else {
                //empty
                ""
            }
        }

    val personalDataUseQuestion: String
        get() {
            return if (isLtProd) {
                texts["personal_data_use_question"].orEmpty()
            } else {
                //empty
                ""
            }
        }

    val newsBonusInfoDescription: String
        get() {
            return if (isLtProd) {
                texts["news_bonus_info_description"].orEmpty()
            } else {
                texts["promotions_by_sms_description"].orEmpty()
            }
        }

    val newsBonusInfoQuestion: String
        get() {
            return if (isLtProd) {
                texts["news_bonus_info_question"].orEmpty()
            } else {
                texts["promotions_by_sms_question"].orEmpty()
            }
        }

    val selectedMsisdnFormattedOrEmpty: String
        get() = selectedMsisdnFormatted.orEmpty()

    val selectedMsisdnNumber: String
        get() = selectedMsisdn?.first.orEmpty()

    val individualOffersDescription: String
        get() {
            return if (isLtProd) {
                texts["individual_offers_description"].orEmpty()
            } else {
                texts["promotions_by_email_description"].orEmpty()
            }
        }

    companion object
}
