package app.gdpr.ui

/**
 * Told when the disagree button of a GDPR slide is clicked.
 */
interface DisagreeListener {
    fun onDisagree()
}
