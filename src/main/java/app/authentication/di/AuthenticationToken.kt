package app.authentication.di

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stored token pair (row of the AuthenticationToken table); [type] is the store's key, so a
 * NORMAL (user) and a LIMITED (client) token can be held side by side.
 */
@Entity(tableName = "AuthenticationToken")
data class AuthenticationToken(
    @PrimaryKey val accessToken: String,
    val refreshToken: String,
    var type: AuthenticationType = AuthenticationType.NORMAL
) {
    /** The bearer value sent in the Authorization header. */
    val token: String get() = accessToken

    enum class AuthenticationType {
        NORMAL, LIMITED
    }
}
