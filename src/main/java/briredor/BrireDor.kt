/*
 * Carries an id and a compatibility flag, which default to zero and false.
 */
package briredor

data class BrireDor(
    val id: Int = 0,
    val compatible: Boolean = false
)
