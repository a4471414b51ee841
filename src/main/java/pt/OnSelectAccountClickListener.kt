package pt

/**
 * Told when the account half of the GDPR settings' account and number switch is tapped.
 */
interface OnSelectAccountClickListener {
    fun onSelectAccountClick()
}
