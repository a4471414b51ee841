package identification

/**
 * Told when the user taps one of the options of an IdentificationTypeSelector.
 */
interface OnIdentificationTypeSelectListener {
    fun onIdentificationTypeSelected()
}
