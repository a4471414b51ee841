package pr

/**
 * Told when the back label or arrow of the GDPR navigation buttons is clicked.
 */
interface BackListener {
    fun onBackClicked()
}
