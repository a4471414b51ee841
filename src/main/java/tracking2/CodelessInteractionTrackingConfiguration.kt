/*
 * Three flags, all false by default, that switch off kinds of codeless interaction tracking.
 */
package tracking2

data class CodelessInteractionTrackingConfiguration(
    val isInteractionTrackingDisabled: Boolean = false,
    val isOutboundLinkTrackingDisabled: Boolean = false,
    val isWebViewUrlInteractionTrackingDisabled: Boolean = false,
)
