package app.di.providers

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import functions.NullaryFunction
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The network-recover listeners of one view model (ContextBoundFactory makes one per view model):
 * while any is registered it watches the device's default network, and when a network comes back
 * after the one in use was lost it calls them on the main thread. clear() drops them and stops
 * watching.
 */
class ContextRegistry(context: Context) : ListenerRegistry {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    private val mainHandler = Handler(Looper.getMainLooper())

    private val listeners = CopyOnWriteArrayList<NullaryFunction<Unit>>()

    private var callback: ConnectivityManager.NetworkCallback? = null

    @Volatile
    private var networkLost = false

    override fun register(listener: NullaryFunction<Unit>) {
        listeners.add(listener)
        if (callback == null) {
            callback = object : ConnectivityManager.NetworkCallback() {
                override fun onLost(network: Network) {
                    networkLost = true
                }

                override fun onAvailable(network: Network) {
                    if (networkLost) {
                        networkLost = false
                        mainHandler.post { listeners.forEach { it.invoke() } }
                    }
                }
            }.also { connectivityManager?.registerDefaultNetworkCallback(it) }
        }
    }

    override fun clear() {
        listeners.clear()
        callback?.let { connectivityManager?.unregisterNetworkCallback(it) }
        callback = null
    }
}
