package tvservices

/**
 * Told when the TV services banner's action button ("get it now") is clicked.
 */
interface GetItNowClickListener {
    fun onClick()
}
