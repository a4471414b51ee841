/*
 * Holds the eSIM screen's mutable state and derives from it the flags, button label, description
 * and status text that the view reads. Every getter recomputes on each access from the var fields
 * and texts, so changing a field changes what they return. Text lookups yield an empty string when
 * a key is missing or the status has no matching case.
 */
package esim2

import app.format.TextFormatter
import translations.Translations
import app.ui.animation.ErrorState

/**
 * View state of the eSIM screen.
 */
data class EsimViewData(
    var esimGot: Boolean = false,
    var esimUpdating: Boolean = false,
    var lockVisible: Boolean = false,
    var status: NumberDuplicate.Status? = null,
    var watchType: NumberDuplicate.WatchType? = null,
    var linkedOn: String = "",
    var linkedMsisdn: String = "",
    var countryCode: String = "",
    var msisdn: String = "",
    val msisdnError: ErrorState = ErrorState(),
    val texts: Translations = Translations(),
    val stringFormatUtils: TextFormatter
) {
    /**
     * Double negation, so this always equals esimGot.
     */
    val isEsimGot get() = !isNotEsimGot
    val isNotEsimGot get() = !esimGot
    /**
     * isNotBusy, isReady and isIdle are all !isChanging, so they are true for every status except
     * CHANGING, including null.
     */
    val isNotBusy get() = !isChanging
    val isReady get() = !isChanging
    /**
     * Since && binds tighter than ||, LINKED_ESIM enables the toggle regardless of msisdn or
     * errors, while UNLINKED needs a non-empty msisdn and no visible error; UNLINKED with msisdn
     * "" gives false.
     */
    val canToggleLink get() = (status == NumberDuplicate.Status.UNLINKED) && !msisdnError.isVisible && msisdn.isNotEmpty() || status == NumberDuplicate.Status.LINKED_ESIM
    /**
     * For Apple watches only UNLINKED qualifies, otherwise LINKED_ESIM or UNLINKED does; either
     * way it is false while esimUpdating is set.
     */
    val canLink get() = if (watchType == NumberDuplicate.WatchType.APPLE) (status == NumberDuplicate.Status.UNLINKED) && !esimUpdating else (status == NumberDuplicate.Status.LINKED_ESIM || status == NumberDuplicate.Status.UNLINKED) && !esimUpdating
    val isIdle get() = !isChanging
    val isChanging get() = status == NumberDuplicate.Status.CHANGING

    /**
     * Both linked statuses show the unlink label, and PENDING or CHANGING show no label.
     */
    val buttonText: String
        get() = when (status) {
            NumberDuplicate.Status.LINKED_ESIM,
            NumberDuplicate.Status.LINKED_REGULAR -> texts.get("esim_button_unlink") ?: ""
            NumberDuplicate.Status.UNLINKED -> texts.get("esim_button_link") ?: ""
            else -> ""
        }

    val description: String
        get() = when (status) {
            NumberDuplicate.Status.LINKED_ESIM -> ""
            // The voice-linked template is filled with linkedOn.
            NumberDuplicate.Status.LINKED_REGULAR -> {
                val template = texts.get("esim_description_linked_voice")
                stringFormatUtils.formatTemplate(template, linkedOn)
            }
            NumberDuplicate.Status.UNLINKED -> texts.get("esim_description_unlinked") ?: ""
            NumberDuplicate.Status.PENDING -> {
                if (isApple()) texts.get("esim_apple_description_pending") ?: ""
                else texts.get("esim_description_pending") ?: ""
            }
            else -> ""
        }

    fun isApple() = watchType == NumberDuplicate.WatchType.APPLE

    val statusText: String
        get() = when (status) {
            NumberDuplicate.Status.LINKED_ESIM -> {
                if (isApple()) texts.get("esim_status_apple_linked_esim") ?: ""
                else texts.get("esim_status_linked_esim") ?: ""
            }
            NumberDuplicate.Status.LINKED_REGULAR -> texts.get("esim_status_linked_voice") ?: ""
            NumberDuplicate.Status.UNLINKED -> texts.get("esim_status_unlinked") ?: ""
            NumberDuplicate.Status.PENDING -> {
                if (isApple()) texts.get("esim_apple_status_pending") ?: ""
                else texts.get("esim_status_pending") ?: ""
            }
            else -> ""
        }

    /**
     * PENDING counts as linked here, unlike in applyButtonStyle.
     */
    val isLinked: Boolean
        get() = status == NumberDuplicate.Status.LINKED_ESIM ||
                status == NumberDuplicate.Status.LINKED_REGULAR ||
                status == NumberDuplicate.Status.PENDING

    val isUnlinked: Boolean
        get() = status == NumberDuplicate.Status.UNLINKED

    companion object
}
