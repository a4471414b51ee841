/*
 * Gson request body that sends the old and new passwords under snake_case keys.
 */
package password

import com.google.gson.annotations.SerializedName

data class PutChangePasswordRequest(
    @SerializedName("old_password") val oldPassword: String,
    @SerializedName("new_password") val newPassword: String
)
