/*
 * Reports a tap on a link leading out of the app, sending the URL unchanged.
 */
package app.analytics

import java.util.HashMap

class OutboundLinkClickEvent(
    private val url: String
) : ParameterSet() {
    override val label: String
        get() = "outbound_link_click"

    override val properties: HashMap<String, Any?>
        get() = hashMapOf(
            "url" to url
        )

    companion object
}
