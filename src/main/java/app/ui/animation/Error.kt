package app.ui.animation

/**
 * Mutable so a holder can toggle it in place. Defaults are hidden and an empty message.
 */
data class Error(var visible: Boolean = false, var message: String = "")
