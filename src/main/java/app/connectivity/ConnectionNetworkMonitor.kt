/*
 * Keeps a list of live networks and pushes Wi-Fi and internet availability into the app store. The
 * init block builds a request covering the internet capability and the Ethernet, cellular and
 * Wi-Fi transports, starts a coroutine that copies the store's wifi, internet and SDK values into
 * local fields, and then registers this object for network callbacks. Availability and loss
 * callbacks edit activeNetworks, and the callbacks feed updateNetworkState, which recomputes both
 * flags and dispatches UpdateConnectivity only when one differs from the copied store values.
 * Errors are logged, not thrown.
 */
package app.connectivity

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import appstate.AppState
import device.sdkVersion
import dispatchers.Scheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import logcodes.LogCode
import logging.EventLogger
import redux.StateStore

class ConnectionNetworkMonitor @JvmOverloads constructor(
    context: Context,
    private val store: StateStore<AppState>,
    private val logger: EventLogger = EventLogger,
    coroutineDispatchers: Scheduler = Scheduler,
    networkRequestBuilder: NetworkRequestBuilder = NetworkRequestBuilder.createBuilder(),
) : NetworkEventListener() {
    private val scope = CoroutineScope(coroutineDispatchers.defaultDispatcher())
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    private var hasWifi = false
    private var hasInternet = false
    /**
     * Holds networks reported available and not yet lost, kept free of duplicates by
     * networkComparator; updateNetworkState falls back on them when one network lacks a flag.
     */
    val activeNetworks: MutableList<Network> = mutableListOf()
    private val networkRequest : NetworkRequest
    /**
     * Starts at 21 until the store's first emission replaces it; it picks the comparison in
     * networkComparator and decides whether onNetworkAvailable updates state itself.
     */
    private var sdkVersion : Int = 21
    @SuppressLint("NewApi")
    private val networkComparator : (Network?, Network?) -> Boolean = { n1, n2 ->
        if (n1 != null && n2 != null) {
            if (sdkVersion >= Build.VERSION_CODES.M) {
                n1.networkHandle == n2.networkHandle
            } else {
                n1.hashCode() == n2.hashCode()
            }
        } else {
            false
        }
    }

    private fun hasInternetCapability(capabilities: NetworkCapabilities?): Boolean {
        // Cellular or Ethernet transport counts as internet even without the INTERNET capability,
        // while a Wi-Fi network counts only if it has that capability; null capabilities, as for a
        // network already gone, give false.
        return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
    }

    private fun hasWifiTransport(capabilities: NetworkCapabilities?): Boolean {
        return capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
    }

    private fun updateNetworkState(network: Network?) {
        try {
            var _hasWifi = hasWifiTransport(connectivityManager?.getNetworkCapabilities(network))
            var _hasInternet = hasInternetCapability(connectivityManager?.getNetworkCapabilities(network))
            // another active network may still provide what this one lacks
            if (!_hasWifi && activeNetworks.isNotEmpty()) {
                _hasWifi = activeNetworks.any { hasWifiTransport(connectivityManager?.getNetworkCapabilities(it)) }
            }
            if (!_hasInternet && activeNetworks.isNotEmpty()) {
                _hasInternet = activeNetworks.any { hasInternetCapability(connectivityManager?.getNetworkCapabilities(it)) }
            }
            // Only a change from the mirrored store values dispatches, and both flags are sent as
            // non-null so the reducer replaces both.
            if (_hasInternet != hasInternet || _hasWifi != hasWifi) {
                store.dispatch(ConnectivityAction.UpdateConnectivity(
                    hasWifi = _hasWifi,
                    hasInternet = _hasInternet
                ))
            }
        } catch (err: Exception) {
            logger.logEvent(LogCode.ERROR_UPDATING_NETWORK_STATE, err)
        }
    }

    override fun onNetworkAvailable(network: Network?) {
        super.onNetworkAvailable(network)
        try {
            network?.let { nwk ->
                if (!activeNetworks.any { networkComparator(it, nwk) }) {
                    activeNetworks.add(nwk)
                }
                // On O and later the platform follows onAvailable with a capabilities callback,
                // which runs updateNetworkState, so this update is limited to older versions.
                if (sdkVersion < Build.VERSION_CODES.O) {
                    updateNetworkState(nwk)
                }
            }
        } catch (err: Exception) {
            logger.logEvent(LogCode.ERROR_UPDATING_NETWORK_STATE, err)
        }
    }

    override fun onNetworkCapabilitiesChanged(
        network: Network?,
        networkCapabilities: NetworkCapabilities?
    ) {
        super.onNetworkCapabilitiesChanged(network, networkCapabilities)
        try {
            updateNetworkState(network)
        } catch (err: Exception) {
            logger.logEvent(LogCode.ERROR_UPDATING_NETWORK_STATE, err)
        }
    }

    override fun onNetworkLost(network: Network?) {
        super.onNetworkLost(network)
        try {
            // The lost network is removed first so the fallback over activeNetworks counts only
            // the networks that remain.
            activeNetworks.removeAll { activeNetwork -> networkComparator(activeNetwork, network) }
            updateNetworkState(network)
        } catch (err: Exception) {
            logger.logEvent(LogCode.ERROR_UPDATING_NETWORK_STATE, err)
        }
    }

    init {
        networkRequestBuilder.run {
            addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        }
        networkRequest = networkRequestBuilder.build()
        try {
            scope.launch(start = CoroutineStart.UNDISPATCHED) {
                store.stateFlow().collect { state ->
                    hasInternet = state.hasInternet()
                    hasWifi = state.hasWifi()
                    sdkVersion = state.sdkVersion()
                }
            }
            // Registration comes last so networkRequest exists and the UNDISPATCHED collector has
            // already started before any callback arrives.
            connectivityManager?.registerNetworkCallback(networkRequest, this)
        } catch (err: Exception) {
            logger.logEvent(LogCode.ERROR_UPDATING_NETWORK_STATE, err)
        }
    }
}
