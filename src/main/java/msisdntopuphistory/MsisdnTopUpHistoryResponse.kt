package msisdntopuphistory

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Body of GET v1/account/{account}/msisdn/{msisdn}/top-up-history.
 */
class MsisdnTopUpHistoryResponse(@SerializedName("items") val items: List<Item>?) {

    class Item(
        @SerializedName("amount") val amount: Float,
        @SerializedName("titleKey") val titleKey: String?,
        @SerializedName("date") val date: Date
    )
}
