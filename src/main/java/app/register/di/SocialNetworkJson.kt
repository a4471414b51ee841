/*
 * Converts a SocialNetwork to and from JSON, creating a new Gson for each call; a null input
 * string gives null.
 */
package app.register.di

import auth.model.SocialNetwork
import com.google.gson.Gson

class SocialNetworkJson {

    fun toJson(socialNetwork: SocialNetwork): String {
        return Gson().toJson(socialNetwork)
    }

    fun fromJson(value: String?): SocialNetwork? {
        if (value != null) {
            return Gson().fromJson(
                value,
                SocialNetwork::class.java
            )
        }
        return null
    }
}
