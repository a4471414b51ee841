/*
 * Holds one maintenance state: maintenance, or none with the user logged in or not.
 */
package maintenance

data class MaintenanceStatus(val status: Status) {

  enum class Status {
    MAINTENANCE,
    NO_MAINTENANCE_AUTHENTICATED,
    NO_MAINTENANCE_NOT_AUTHENTICATED
  }

}
