/*
 * Reduces an optional GDPR interactor result to four consent slots, each with a visibility flag
 * and a value. It walks every GDPR state, then each consent account whose accountName equals the
 * second element of the selected account, then each switch whose msisdnName equals the second
 * element of the selected msisdn. It routes each matching switch to a slot by the state's group.
 * The loops never stop early, so a later match overwrites an earlier one for the same slot.
 */
package app.gdpr2

import mapping.Mapper
import extensions.unwrapOrNull
import option.Option

class DorleRexMapper : Mapper<Option<GetAllGdprConsentsInteractorResult>, GdprConsentsResult> {
    override fun apply(dataOption: Option<GetAllGdprConsentsInteractorResult>): GdprConsentsResult {
        // When this is null, or any nested list below is null, no slot is touched and every flag
        // in the result stays false.
        val data = dataOption.unwrapOrNull()
        var firstConsentSwitchVisible = false
        var firstConsentSwitch = false
        var secondConsentSwitchVisible = false
        var secondConsentSwitch = false
        var thirdConsentSwitchVisible = false
        var thirdConsentSwitch = false
        var fourthConsentSwitchVisible = false
        var fourthConsentSwitch = false
        data?.allGdprStates?.let { allGdprStates ->
            for (gdprState in allGdprStates) {
                gdprState.consentAccounts?.let { items ->
                    for (gdprItem in items) {
                        // Matching uses the second element of the pair: a selected account of
                        // Pair("123", "Home") matches only items whose accountName is "Home". With
                        // no selected account, the comparison is against null.
                        if (gdprItem.accountName == data.selectedAccount?.second) {
                            gdprItem.switches?.let { switches ->
                                for (switch in switches){
                                    if (switch.msisdnName == data.selectedMsisdn?.second) {
                                        // Each slot accepts two type names, matching the two key
                                        // sets in DorleRexViewData. A null type or any other
                                        // name leaves every slot unchanged.
                                        gdprState.group?.let{ type ->
                                        when(type) {
                                            "SurveyParticipation",
                                            "PromotionsByCall" -> {
                                                firstConsentSwitchVisible = true
                                                // A null agreed still makes the slot visible, but
                                                // its value is false, so the slot shows as visible
                                                // but unchecked.
                                                firstConsentSwitch = switch.agreed ?: false
                                            }
                                            "NewsBonusInfo",
                                            "PromotionsBySMS"-> {
                                                secondConsentSwitchVisible = true
                                                secondConsentSwitch = switch.agreed ?: false
                                            }
                                            "IndividualOffers",
                                            "PromotionsByEmail"-> {
                                                thirdConsentSwitchVisible = true
                                                thirdConsentSwitch = switch.agreed ?: false
                                            }
                                            "PersonalDataUse" -> {
                                                fourthConsentSwitchVisible = true
                                                fourthConsentSwitch = switch.agreed ?: false
                                            }
                                        }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Arguments go visible first, then value, for slots one to four. All eight are Booleans,
        // so swapping any of them would compile and silently mix the flags.
        return GdprConsentsResult(
                firstConsentSwitchVisible,
                firstConsentSwitch,
                secondConsentSwitchVisible,
                secondConsentSwitch,
                thirdConsentSwitchVisible,
                thirdConsentSwitch,
                fourthConsentSwitchVisible,
                fourthConsentSwitch
        )
    }
}
