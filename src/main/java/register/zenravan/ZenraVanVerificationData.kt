/*
 * Immutable pair of entered credentials, built by the form's view model and passed to the
 * verification interactor.
 */
package register.zenravan

data class ZenraVanVerificationData(
    val zenraVan: String,
    val passphrase: String
)
