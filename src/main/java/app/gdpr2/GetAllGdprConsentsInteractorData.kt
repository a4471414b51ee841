/*
 * Mapper input: GDPR states plus the account and MSISDN to prefer.
 */
package app.gdpr2

import app.gdpr4.GdprState

data class GetAllGdprConsentsInteractorData(
    val allGdprStates: List<GdprState>,
    val selectedAccount: String,
    val selectedMsisdn: String,
)
