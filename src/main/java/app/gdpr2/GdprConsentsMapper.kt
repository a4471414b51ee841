/*
 * Turns GDPR states into a map from each (account number, account name) to its distinct MSISDNs,
 * then picks one account and MSISDN to preselect. It prefers the requested pair and otherwise
 * takes the first account that has an MSISDN. apply wraps buildConsentsMap so that any failure
 * surfaces as IncorrectParameterException.
 */
package app.gdpr2

import mapping.Mapper
import parse.errors.IncorrectParameterException

class GdprConsentsMapper :
    Mapper<GetAllGdprConsentsInteractorData, GetAllGdprConsentsInteractorResult> {

    private fun buildConsentsMap(
        d: GetAllGdprConsentsInteractorData,
    ): GetAllGdprConsentsInteractorResult {

        // mutableMapOf keeps insertion order, so the fallback below sees accounts in the order
        // they first appear across all states. The name is part of the key, so one number with two
        // different names gives two separate entries.
        val map = mutableMapOf<Pair<String, String?>, List<Pair<String, String?>>>()
        for (item in d.allGdprStates.flatMap { it.consentAccounts.orEmpty() }) {
            val accountNumber = item.accountNumber
            val accountName = item.accountName
            if (accountNumber.isNullOrBlank()) continue
            val accountKey = accountNumber to accountName

            // An account repeated across states merges its MSISDNs. An account whose switches are
            // all blank is still stored, with an empty list.
            val msisdns = map[accountKey].orEmpty().toMutableList()
            for (msisdnItem in item.switches.orEmpty()) {
                val msisdnNumber = msisdnItem.msisdn
                val msisdnName = msisdnItem.msisdnName
                if (msisdnNumber.isNullOrBlank()) continue
                // Duplicates are found by number only, so a later name for the same MSISDN is
                // dropped.
                if (msisdns.any { it.first == msisdnNumber }) continue
                msisdns.add(msisdnNumber to msisdnName)
            }
            map[accountKey] = msisdns
        }

        var firstAccount: Pair<String, String?>? = null
        var firstMsisdn: Pair<String, String?>? = null

        // Prefer the requested account and MSISDN when they are present
        for ((account, msisdns) in map) {
            if (firstAccount == null && account.first == d.selectedAccount) {
                for (msisdn in msisdns) {
                    if (firstMsisdn == null && msisdn.first == d.selectedMsisdn) {
                        firstAccount = account
                        firstMsisdn = msisdn
                    }
                }
            }
        }

        // Otherwise fall back to the first account that has at least one MSISDN
        if (firstAccount == null || firstMsisdn == null) {
            // Example: with the map {A1:[m1,m2], A2:[m3]} and the selection A2/m9, the first pass
            // finds no match, so this picks A1 and m1. If every list is empty, both stay null.
            for ((account, msisdns) in map) {
                if (firstAccount != null && firstMsisdn != null) continue
                if (msisdns.isNotEmpty()) {
                    val firstItem = msisdns.firstOrNull()

                    if (firstItem != null) {
                        firstAccount = account
                        firstMsisdn = firstItem.first to firstItem.second
                    }
                }
            }
        }

        return GetAllGdprConsentsInteractorResult(
            allGdprStates = d.allGdprStates,
            allAccountsAndMsisdns = map,
            selectedAccount = firstAccount,
            selectedMsisdn = firstMsisdn
        )
    }

    override fun apply(data: GetAllGdprConsentsInteractorData): GetAllGdprConsentsInteractorResult =
        try {
            buildConsentsMap(data)
        } catch (e: Exception) {
            throw IncorrectParameterException("$data  raw= ${e.message}")
        }
}
