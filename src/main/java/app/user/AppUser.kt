/*
 * Holds the locally saved user settings; Language gives each choice a short tag, with NONE as
 * default.
 */
package app.user

data class AppUser(
    val id: Int = 0,
    var notificationsEnabled: Boolean = true,
    var pin: String = "",
    var lastInAppReviewPromptTime: Long? = null,
    var userLanguage: Language = Language.NONE
){
    enum class Language(val tag: String) {
        LV("lv"),
        RU("ru"),
        LT("lt"),
        NONE("none")
    }
}
