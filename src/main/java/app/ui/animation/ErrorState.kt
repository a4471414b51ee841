package app.ui.animation

/**
 * Mutable so a holder can toggle it in place. Defaults are hidden and an empty message.
 */
data class ErrorState(var visible: Boolean = false, var message: String = "") {
    /** The same flag under the name some callers use. */
    var isVisible: Boolean
        get() = visible
        @JvmName("setIsVisible") set(value) {
            visible = value
        }
}
