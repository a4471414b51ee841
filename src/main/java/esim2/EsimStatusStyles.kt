package esim2

import android.widget.ImageView
import androidx.core.content.ContextCompat
import lt.bite.manobite.R
import lv.bite.manabite.customviews.DefaultButton

/**
 * Purple background and text for linked statuses, the default style otherwise.
 */
fun applyButtonStyle(defaultButton: DefaultButton, status: NumberDuplicate.Status?) {
    // Only the two linked statuses get the purple style. PENDING, UNLINKED, any other status and
    // null all fall back to the default look.
    val usePurple = status == NumberDuplicate.Status.LINKED_ESIM ||
            status == NumberDuplicate.Status.LINKED_REGULAR
    val drawable = ContextCompat.getDrawable(
        defaultButton.context,
        if (usePurple) R.drawable.purple_button else R.drawable.default_button
    )
    defaultButton.background = drawable
    defaultButton.setTextColor(
        if (usePurple) R.color.purple_button_text_color else R.color.default_button_text
    )
}

/**
 * Shows the icon for the given status; the image is left untouched when there is none.
 */
fun applyStatusIcon(imageView: ImageView, status: NumberDuplicate.Status?) {
    val iconRes = when (status) {
        NumberDuplicate.Status.LINKED_ESIM,
        NumberDuplicate.Status.LINKED_REGULAR -> R.drawable.ic_esim_status_linked
        NumberDuplicate.Status.UNLINKED -> R.drawable.ic_esim_status_not_linked
        NumberDuplicate.Status.PENDING -> R.drawable.ic_esim_status_pending
        else -> null
    }
    // With no matching status the view keeps whatever image it already shows. It is not cleared.
    iconRes?.let {
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context, it))
    }
}
