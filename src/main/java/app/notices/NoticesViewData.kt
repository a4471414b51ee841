package app.notices

import app.notice.Notice
import translations.Translations

/**
 * The notices tab: the inbox, whether it is still loading and the UI texts. The view model changes
 * this one instance and posts it again.
 */
data class NoticesViewData(
    var notices: List<Notice> = arrayListOf(),
    var isLoading: Boolean = true,
    val texts: Translations = Translations()
) {
    /** Nothing to show once loading is over. */
    val isEmpty: Boolean
        get() = !isLoading && notices.isEmpty()
}
