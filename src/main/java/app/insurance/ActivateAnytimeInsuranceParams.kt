/*
 * Bundles an email address with an InitializeAnytimeInsuranceResult as one immutable value.
 * Equality needs both to match, the second through that class's own equals, and hashCode folds
 * them as 31 * email hash + result hash, so equal values get equal hashes.
 */
package app.insurance

import additionalservices.InitializeAnytimeInsuranceResult

class ActivateAnytimeInsuranceParams(
    val email: String,
    val initializeAnytimeInsuranceResult: InitializeAnytimeInsuranceResult
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActivateAnytimeInsuranceParams) return false
        if (email != other.email) return false
        if (initializeAnytimeInsuranceResult != other.initializeAnytimeInsuranceResult) return false
        return true
    }

    override fun hashCode(): Int {
        var result = email.hashCode()
        result = 31 * result + initializeAnytimeInsuranceResult.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActivateAnytimeInsuranceParams(email=$email, initializeAnytimeInsuranceResult=$initializeAnytimeInsuranceResult)"
    }
}
