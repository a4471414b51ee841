/*
 * Store action carrying connectivity flags; a null leaves that flag unchanged.
 */
package app.connectivity

sealed class ConnectivityAction {
    data class UpdateConnectivity(
        val hasWifi: Boolean? = null,
        val hasInternet: Boolean? = null,
    ) : ConnectivityAction()
}
