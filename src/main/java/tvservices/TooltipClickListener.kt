package tvservices

/**
 * Told when one of the TV services card's tooltip icons is clicked.
 */
interface TooltipClickListener {
    fun onClick()
}
