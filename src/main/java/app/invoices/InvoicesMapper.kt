/*
 * Turns a GetInvoicesResponse into an Invoices snapshot stamped with the current time. apply
 * asserts non-null for the account and the item list, and mapItems does the same for each required
 * item field. Any missing value throws inside apply's try, which rethrows it as
 * IncorrectParameterException carrying the response text and the original message.
 */
package app.invoices

import invoices2.GetInvoicesResponse
import mapping.Mapper
import parse.errors.IncorrectParameterException

class InvoicesMapper : Mapper<GetInvoicesResponse, Invoices> {

    private fun mapItems(
        items: ArrayList<GetInvoicesResponse.Item>
    ): ArrayList<Invoices.Item> {
        val mapped = arrayListOf<Invoices.Item>()
        items
            .forEach {
                mapped.add(
                    Invoices.Item(
                        it.documentId!!,
                        it.reference!!,
                        mapStatus(it.status)!!,
                        it.amount!!,
                        it.amountToPay!!,
                        it.dueDate,
                        it.issueDate!!,
                        it.clearingDate
                    ))
            }
        return mapped;
    }

    /**
     * A null status stays null, so the !! in mapItems fails the whole mapping; an unknown string
     * becomes PAID.
     */
    private fun mapStatus(status: String?): Invoices.Item.Status? {
        return status?.let { Invoices.Item.Status.fromString(it) }
    }

    override fun apply(getInvoicesResponse: GetInvoicesResponse): Invoices {
        return try {
            Invoices(
                billingAccount = getInvoicesResponse.billingAccount!!,
                items = mapItems(getInvoicesResponse.items!!),
                lastUpdateTime = System.currentTimeMillis()
            )
        } catch (e: Exception) {
            val raw = e.message
            val msg = "${getInvoicesResponse.toString()},  raw= $raw"
            throw IncorrectParameterException(msg)
        }
    }

}
