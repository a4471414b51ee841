/*
 * Builds a User from a GetUserResponse. userId and email must be present. A missing name, surname,
 * personal id or chosen type falls back to an empty string or zero, and the social list is copied
 * entry by entry.
 */
package app.user2

import mapping.Mapper
import user.GetUserResponse
import app.format.TextFormatter
import parse.errors.IncorrectParameterException

class UserMapper(private val stringFormatUtils: TextFormatter) : Mapper<GetUserResponse, User> {

    private fun convertSocialConnections(rawSocialConnections: ArrayList<GetUserResponse.SocialConnectionResponse>?): ArrayList<User.SocialConnection> {
        val mappedSocialConnections: ArrayList<User.SocialConnection> = arrayListOf()

        // A null list gives an empty list, and the order of entries is kept.
        rawSocialConnections?.forEach {
            mappedSocialConnections.add(User.SocialConnection(it.connectionId, it.socialId, it.socialProvider))
        }

        return mappedSocialConnections
    }

    override fun apply(getUserResponse: GetUserResponse): User {
        try {

            // lastUpdateTime is set to the current clock here, and UserRepository later measures
            // the cache age from this value. id is not set, so it stays at 0.
            val mappedObject = User(
                userId = getUserResponse.userId!!,
                email = getUserResponse.email!!,
                name = getUserResponse.name ?: "",
                surname = getUserResponse.surname ?: "",
                personalId = getUserResponse.personalId ?: "",
                lastValidatedCustomerCodeAt = stringFormatUtils.parseTimestamp(getUserResponse.lastValidatedCustomerCodeAt),
                lastUpdateTime = System.currentTimeMillis(),
                chosenType = getUserResponse.chosenType ?: 0,
                socialConnections = convertSocialConnections(getUserResponse.socialConnections)
            )

            return mappedObject
        } catch (e: Exception) {
            // Any failure is rethrown as IncorrectParameterException with the response text. That
            // covers a null userId or email hitting !! and any exception from timestamp parsing.
            throw IncorrectParameterException("$getUserResponse,  raw= ${e.message}")
        }
    }
}
