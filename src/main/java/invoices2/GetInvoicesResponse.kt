/*
 * Models an invoice-listing JSON body that Gson parses into a billing account and a list of
 * invoice items; any key absent from the JSON leaves its property null.
 */
package invoices2

import com.google.gson.annotations.SerializedName

data class GetInvoicesResponse (
    var billingAccount: String?,

    @SerializedName("items")
    val items: ArrayList<Item>?
){

    data class Item(
        @SerializedName("document_id")
        val documentId: String?,

        @SerializedName("reference")
        val reference: String?,

        @SerializedName("status")
        val status: String?,

        @SerializedName("amount")
        val amount: Float?,

        @SerializedName("amount_to_pay")
        val amountToPay: Float?,

        @SerializedName("due_date")
        val dueDate: String?,

        @SerializedName("issue_date")
        val issueDate: String?,

        @SerializedName("clearing_date")
        val clearingDate: String?
    )
}
