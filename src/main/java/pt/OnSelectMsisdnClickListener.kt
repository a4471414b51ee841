package pt

/**
 * Told when the number half of the GDPR settings' account and number switch is tapped.
 */
interface OnSelectMsisdnClickListener {
    fun onSelectMsisdnClick()
}
