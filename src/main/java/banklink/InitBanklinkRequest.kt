/*
 * Gson request body that carries success and failure redirect URLs. Any URL passed as an empty
 * string is filled from an injected EndpointsProvider when the object is constructed.
 */
package banklink

import app.config.endpoints.EndpointsProvider
import com.google.gson.annotations.SerializedName
import javax.inject.Inject
import lv.bite.manabite.app.ManaBiteApplication

data class InitBanklinkRequest(
    @SerializedName("success_url")
    private var successUrl: String = "",
    @SerializedName("failure_url")
    private var failureUrl: String = "",
) {

    /**
     * Gson skips transient fields, so the injected provider never appears in the serialized JSON.
     */
    @Inject
    @Transient
    lateinit var endpointsProvider: EndpointsProvider

    init {
        // Injection has to run before the lateinit field is read below. Otherwise accessing it
        // would throw UninitializedPropertyAccessException.
        ManaBiteApplication.createAppInjector().inject(this)

        if (successUrl.isEmpty())
            successUrl = endpointsProvider.successUrl

        if (failureUrl.isEmpty())
            failureUrl = endpointsProvider.failureUrl
    }
}
