package listener

import app.user.AppUser

/**
 * Told which language the user checked on the welcome screen's language selector.
 */
interface OnWelcomeLanguageSelectedListener {
    fun onLanguageSelected(userLanguage: AppUser.Language)
}
