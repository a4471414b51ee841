package customersupport

/**
 * The business manager of a billing account; a generic one stands for the support team rather
 * than a named person.
 */
data class CustomerSupportBusinessManager(
    val id: Int,
    val firstName: String?,
    val lastName: String?,
    val phoneNumber: String?,
    val email: String?,
    val imageUrl: String?,
    val isGeneric: Boolean
)
