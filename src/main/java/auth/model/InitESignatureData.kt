/*
 * Pairs an msisdn with a personal code for starting an e-signature.
 */
package auth.model

data class InitESignatureData(
        val msisdn: String,
        val personalCode: String
)
