package banklinklogin

import com.google.gson.annotations.SerializedName

data class BanklinkLoginRequest(
    @SerializedName("bank") val bank: String,
    @SerializedName("personalId") val personalId: String,
    @SerializedName("personalIdSecondary") val personalIdSecondary: String,
    @SerializedName("transaction") val transaction: String
)
