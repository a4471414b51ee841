/*
 * Holds the name, surname and email sent to the profile change interactor.
 */
package app.profilesettings

class ProfileUpdateParams(
        val name: String,
        val surname: String,
        val email: String
)
