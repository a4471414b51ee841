/*
 * Carries the flag passed on to the account repository's observeAccount.
 */
package app.di.session

data class GetPeldeRioParams(
        val shouldCheckForUpdates: Boolean = false
)
