/*
 * Forwards each call to a single platform NetworkRequest.Builder and returns itself for chaining,
 * so calls accumulate on that builder and build() produces the combined request.
 */
package app.connectivity

import android.net.NetworkRequest

class PlatformNetworkRequestBuilder() : NetworkRequestBuilder {
    private val builder : NetworkRequest.Builder = NetworkRequest.Builder()

    override fun addTransportType(transportType: Int) : NetworkRequestBuilder {
        builder.addTransportType(transportType)
        return this
    }

    override fun addCapability(capability: Int) : NetworkRequestBuilder {
        builder.addCapability(capability)
        return this
    }

    override fun build() : NetworkRequest = builder.build()
}
