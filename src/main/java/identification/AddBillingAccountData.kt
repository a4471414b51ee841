/*
 * Holds the zenraVan and passphrase sent to the add-billing-account request.
 */
package identification

data class AddBillingAccountData(
  val zenraVan: String,
  val passphrase: String,
)
