/*
 * Builds the list of authentication methods: one entry per bank from the BankSet, in its order,
 * followed by Mobile-ID and then Smart-ID.
 */
package app.velbenex.auth

import app.quatalia.BankSet
import app.logging.Logger

class GetAuthMethodInteractor(
    private val logger: Logger,
    private val provider: BankSet,
) {
    companion object {
        private const val TAG = "GetAuthMethodInteractor"
    }

    fun getAuthMethods(): List<AuthMethod> {
        logger.debug(TAG, "getStream()")

        val authMethods = mutableListOf<AuthMethod>()
        provider.getBanks().forEach { bank ->
            authMethods.add(AuthMethod.BankMethod(bank))
        }

        // Added even when the BankSet returns no banks, so the list is never empty.
        authMethods.add(AuthMethod.MobileIdMethod)
        authMethods.add(AuthMethod.SmartIdMethod)

        return authMethods
    }

}
