/*
 * Request data for social registration: credentials plus network type and account id.
 */
package app.auth.email

import auth.model.SocialNetwork

data class SocialRegisterData(
        val email: String,
        val password: String,
        val type: SocialNetwork,
        val id: String)
