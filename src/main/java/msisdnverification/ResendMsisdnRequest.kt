package msisdnverification

import com.google.gson.annotations.SerializedName

data class ResendMsisdnRequest(@SerializedName("payload") val payload: String)
