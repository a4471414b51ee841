/*
 * Carries a feedback submission whose fields Gson writes under the snake_case names in the
 * annotations.
 */
package feedback

import com.google.gson.annotations.SerializedName

data class FeedbackRequest(
    @SerializedName("feedback_type") val feedbackType: String,
    @SerializedName("contact_type") val contactType: String,
    @SerializedName("contact_details") val contactDetails: String,
    @SerializedName("comment") val comment: String
)
