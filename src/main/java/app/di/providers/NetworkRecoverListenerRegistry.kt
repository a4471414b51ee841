package app.di.providers

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import functions.NullaryFunction
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The network-recover listener a view model registers its reload with: the registered listeners
 * are called when the device's default network comes back after it was lost. clear() drops them
 * and stops listening. One instance serves one view model.
 */
class NetworkRecoverListenerRegistry(private val context: Context) : ListenerRegistry {

    private val listeners = CopyOnWriteArrayList<NullaryFunction<Unit>>()

    private var callback: ConnectivityManager.NetworkCallback? = null

    override fun register(listener: NullaryFunction<Unit>) {
        listeners.add(listener)
        if (callback != null) return
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java) ?: return
        callback = object : ConnectivityManager.NetworkCallback() {
            private var lost = false

            override fun onLost(network: Network) {
                lost = true
            }

            override fun onAvailable(network: Network) {
                // The first report only tells the network that is there now
                if (!lost) return
                lost = false
                listeners.forEach { it.invoke() }
            }
        }.also { connectivityManager.registerDefaultNetworkCallback(it) }
    }

    override fun clear() {
        listeners.clear()
        callback?.let { context.getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(it) }
        callback = null
    }
}
