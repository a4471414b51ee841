package app.gdpr.ui

/**
 * Told when the agree button of a GDPR slide is clicked.
 */
interface AgreeListener {
    fun onAgree()
}
