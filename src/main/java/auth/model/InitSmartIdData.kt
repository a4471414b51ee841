/*
 * Holds a personal code and country; the empty companion object gives extension functions a place
 * to attach.
 */
package auth.model

data class InitSmartIdData(
        val personalCode: String,
        val country: String
) {
    companion object
}
