package app.di.providers2

import app.mivavik.MivaVikStatus
import app.ui.animation.ErrorState
import translations.Translations

/**
 * The cost-control screen state that MivaVikViewModel edits in place: the limit and its slider,
 * the action on reaching it, the number told, the switch, and the load/save flags.
 */
data class MivaVikViewData(
    val flags: Flags = Flags(),
    var status: MivaVikStatus? = null,
    var mode: MivaVikMode = MivaVikMode.NOTIFICATION,
    var isChecked: Boolean = false,
    var switched: Boolean = false,
    var isSwitchedOff: Boolean = false,
    var phoneNumber: String = "",
    var countryCode: String = "",
    var countryCodeFlag: String = "",
    var amount: Double = 0.0,
    var amountText: String = "",
    var progress: Int = 0,
    var progressRange: Int = 0,
    var minProgress: Int = 0,
    var minLimit: Double = 0.0,
    var rangeLimit: Double = 0.0,
    var minLimitText: String = "",
    var maxLimitText: String = "",
    val errorState: ErrorState = ErrorState(),
    val translations: Translations = Translations()
) {
    /** The action taken when the limit is reached; type is the value the backend takes. */
    enum class MivaVikMode(val type: String) {
        NOTIFICATION("NOTIFICATION"),
        TERMINATION("TERMINATION")
    }

    data class Flags(
        var isLoaded: Boolean = false,
        var isLimitsLoaded: Boolean = true,
        var isSaveEnabled: Boolean = true,
        var isDisableEnabled: Boolean = true,
        var maxAmount: Double = 0.0
    ) {
        /** The switch answers only once the limit is loaded and no disable is running. */
        val isSwitchEnabled: Boolean
            get() = isLoaded && isDisableEnabled
    }

    val isNotification: Boolean
        get() = mode == MivaVikMode.NOTIFICATION

    val isAvailable: Boolean
        get() = status != null && status != MivaVikStatus.HCC_NOT_AVAILABLE

    val isLoading: Boolean
        get() = !flags.isLoaded || !flags.isLimitsLoaded

    /** The limit set on the server, for the page's limit marker. */
    val limit: Limit
        get() = Limit(status == MivaVikStatus.HCC_AVAILABLE_SET, flags.maxAmount)

    data class Limit(val isSet: Boolean, val value: Double)
}
