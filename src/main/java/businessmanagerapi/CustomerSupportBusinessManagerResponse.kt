package businessmanagerapi

import com.google.gson.annotations.SerializedName

/**
 * Body of GET v1/user/account/{account}/manager.
 */
class CustomerSupportBusinessManagerResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("firstName") val firstName: String?,
    @SerializedName("lastName") val lastName: String?,
    @SerializedName("phoneNumber") val phoneNumber: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("generic") val generic: Boolean
)
