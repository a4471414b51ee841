/*
 * Holds the blocking screen's state: two initial load flags, the mutable service list, lock
 * visibility, a general message, a link text and translations.
 */
package app.blocking

import android.text.SpannableStringBuilder
import message.GeneralMessage
import translations.Translations

data class BlockingViewData(
    val initialData: InitialData = InitialData(),
    var blockingServices: MutableList<ServiceBlocking.Service> = mutableListOf(),
    var lockVisible: Boolean = false,
    val generalMessage: GeneralMessage = GeneralMessage(),
    var linkToFullVersionText: SpannableStringBuilder = SpannableStringBuilder(),
    val texts: Translations = Translations()
) {
    /**
     * False only when both flags are true; with the defaults (false, true) it is true.
     */
    val isNotFullyBlocked: Boolean
        get() = !initialData.blockingGot || !initialData.putBlockingGot

    data class InitialData(
        var blockingGot: Boolean = false,
        val putBlockingGot: Boolean = true
    )

    companion object
}
