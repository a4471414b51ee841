/*
 * Mapper output: the states, an account-to-MSISDNs map keyed by (number, name), and the chosen
 * pair.
 */
package app.gdpr2

import app.gdpr4.GdprState

data class GetAllGdprConsentsInteractorResult(
    val allGdprStates: List<GdprState>,
    val allAccountsAndMsisdns: Map<Pair<String, String?>, List<Pair<String, String?>>>,
    val selectedAccount: Pair<String, String?>?,
    val selectedMsisdn: Pair<String, String?>?,
)
