package app.auth

/**
 * Told when the user picks another login type in the selector.
 */
fun interface OnLoginTypeSelectListener {
    fun onLoginTypeSelected()
}
