package creditcardprepaid

import com.google.gson.annotations.SerializedName

/**
 * Body of a prepaid top-up by card: the amount, the saved card to pay with (none for a new card),
 * whether to save a new card, and the pages the card page returns to.
 */
data class PrepaidCreditCardPaymentRequest(
    @SerializedName("amount") private val amount: Float,
    @SerializedName("card_id") private val cardId: Int?,
    @SerializedName("save_card") private val saveCard: Boolean?,
    @SerializedName("success_url") private var successUrl: String,
    @SerializedName("failure_url") private var failureUrl: String
)
