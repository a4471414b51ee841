/*
 * Holds the four texts shown in a disable confirmation dialog.
 */
package settings

data class OnConfirmDisableEventData
(
    val titleText: String,

    val messageText: String,

    val cancelText: String,

    val confirmText: String
)
