/*
 * Builds the banklink_login analytics event as a ParameterSet: the chosen bank and the login
 * outcome are stored at construction and turned into their string values each time properties is
 * read.
 */
package app.analytics

import app.types.Outcome
import java.util.HashMap

class BankLinkLoginEvent(
    private val bankNameParameterValue: BankName,
    private val loginStatusParameterValue: Outcome
) : ParameterSet() {
    override val label get() = "banklink_login"

    override val properties: HashMap<String, Any?> get() = hashMapOf(
            "bank_name" to bankNameParameterValue.value,
            "login_status" to loginStatusParameterValue.value,
    )

    companion object {}

    enum class BankName(val value: String) {
        SWEDBANK("swedbank"),
        SEB("seb"),
        LUMINOR_DNB("luminor_dnb"),
        CITADELE("citadele"),
    }
}
