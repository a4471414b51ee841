package resendemail

import com.google.gson.annotations.SerializedName

data class ResendEmailVerificationRequest(@SerializedName("payload") val payload: String)
