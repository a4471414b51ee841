package tvservices

/**
 * Told when the TV services card's "manage services" button is clicked.
 */
interface ManageServicesClickListener {
    fun onManageServicesClick()
}
