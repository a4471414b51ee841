/*
 * Account and MSISDN pairs that replace the mapper's choice; nullable.
 */
package app.gdpr2

data class GetGdprConsentsForSelectedAccountAndMsisdnInteractorData(
    val account: Pair<String, String?>?,
    val msisdn: Pair<String, String?>?,
)
