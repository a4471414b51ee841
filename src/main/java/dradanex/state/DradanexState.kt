/*
 * Immutable dialog and permission flags; the draw-over denied flag starts as null rather than
 * false.
 */
package dradanex.state

data class DradanexState(
    val isInvalidMessageOpen: Boolean = false,
    val isDrawOverPermissionDenied: Boolean? = null,
    val isRequestingRequiredPermissions: Boolean = false
)
