/*
 * Abstraction over NetworkRequest.Builder, so the monitor can take a substitute builder;
 * createBuilder returns the platform one.
 */
package app.connectivity

import android.net.NetworkRequest

interface NetworkRequestBuilder {
    fun addTransportType(transportType : Int) : NetworkRequestBuilder
    fun addCapability(capability : Int) : NetworkRequestBuilder
    fun build() : NetworkRequest

    companion object {
        fun createBuilder() : NetworkRequestBuilder = PlatformNetworkRequestBuilder()
    }
}
