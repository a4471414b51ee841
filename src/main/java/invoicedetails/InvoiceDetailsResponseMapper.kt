package invoicedetails

import mapping.Mapper
import parse.errors.IncorrectParameterException
import responses.GetInvoicesResponse

/**
 * Maps a response to an entity. Every required field is read with !!, so one missing field fails
 * the whole mapping instead of producing a partial entity.
 */
class InvoiceDetailsResponseMapper : Mapper<GetInvoicesResponse, InvoiceDetailsEntity> {

    /**
     * A null group list gives an empty list. A group whose item list is null becomes a group with
     * no items. Each VAT item needs both a name and an amount.
     */
    private fun mapVatGroups(list: ArrayList<GetInvoicesResponse.VatGroupResponse>?): ArrayList<InvoiceDetailsEntity.VatGroup> {
        return ArrayList<InvoiceDetailsEntity.VatGroup>().apply {
            list?.forEach { vatGroupResponse ->
                this.add(
                    InvoiceDetailsEntity.VatGroup(
                        vatItems = arrayListOf<InvoiceDetailsEntity.VatGroup.VatItem>().apply {
                            vatGroupResponse.vatItems()?.forEach { vatItemResponse ->
                                this.add(
                                    InvoiceDetailsEntity.VatGroup.VatItem(
                                        name = vatItemResponse.name()!!,
                                        amount = vatItemResponse.amount()!!
                                    )
                                )
                            }
                        }
                    )
                )
            }
        }
    }

    /**
     * Used for items, services, products, fees, deposits and payments alike. A missing name
     * becomes an empty string, while code and amount are required.
     */
    private fun mapInvoiceItems(list: ArrayList<GetInvoicesResponse.InvoiceItemResponse>?): ArrayList<InvoiceDetailsEntity.InvoiceItem> {
        return ArrayList<InvoiceDetailsEntity.InvoiceItem>().apply {
            list?.forEach { invoiceItemResponse ->
                this.add(
                    InvoiceDetailsEntity.InvoiceItem(
                        name = invoiceItemResponse.name() ?: "",
                        code = invoiceItemResponse.code()!!,
                        amount = invoiceItemResponse.amount()!!
                    )
                )
            }
        }
    }

    /**
     * Follows the same rules as invoice items: the name defaults to empty, and code and amount are
     * required.
     */
    private fun mapDiscounts(list: ArrayList<GetInvoicesResponse.InvoiceDiscountResponse>?): ArrayList<InvoiceDetailsEntity.InvoiceDiscount> {
        return ArrayList<InvoiceDetailsEntity.InvoiceDiscount>().apply {
            list?.forEach { invoiceDiscountResponse ->
                this.add(
                    InvoiceDetailsEntity.InvoiceDiscount(
                        name = invoiceDiscountResponse.name() ?: "",
                        code = invoiceDiscountResponse.code()!!,
                        amount = invoiceDiscountResponse.amount()!!
                    )
                )
            }
        }
    }

    /**
     * Unlike items, discounts and notes, a tax needs a name as well as an amount.
     */
    private fun mapTaxes(list: ArrayList<GetInvoicesResponse.InvoiceTaxResponse>?): ArrayList<InvoiceDetailsEntity.InvoiceTax> {
        return ArrayList<InvoiceDetailsEntity.InvoiceTax>().apply {
            list?.forEach { invoiceTaxResponse ->
                this.add(
                    InvoiceDetailsEntity.InvoiceTax(
                        name = invoiceTaxResponse.name()!!,
                        amount = invoiceTaxResponse.amount()!!
                    )
                )
            }
        }
    }

    private fun mapNotes(list: ArrayList<GetInvoicesResponse.InvoiceNoteResponse>?): ArrayList<InvoiceDetailsEntity.InvoiceNote> {
        return ArrayList<InvoiceDetailsEntity.InvoiceNote>().apply {
            list?.forEach { invoiceNoteResponse ->
                this.add(
                    InvoiceDetailsEntity.InvoiceNote(
                        name = invoiceNoteResponse.name() ?: "",
                        code = invoiceNoteResponse.code()!!,
                        amount = invoiceNoteResponse.amount()!!
                    )
                )
            }
        }
    }

    /**
     * Any failure is rethrown as IncorrectParameterException with the response text and the
     * original message. This includes a NullPointerException from a missing required field.
     */
    override fun apply(getInvoicesResponse: GetInvoicesResponse): InvoiceDetailsEntity {
        return try {
            // documentId starts empty and the caller fills it in after mapping. fetchedAt records
            // the mapping time, which the staleness check compares against.
            InvoiceDetailsEntity(
                documentId = "",
                countryType = getInvoicesResponse.totalAmount()!!,
                discountAmount = getInvoicesResponse.discountAmount(),
                taxAmount = getInvoicesResponse.taxAmount(),
                roundingAmount = getInvoicesResponse.roundingAmount(),
                paidAmount = getInvoicesResponse.paidAmount(),
                number = getInvoicesResponse.number()!!,
                issueDate = getInvoicesResponse.issueDate()!!,
                currency = getInvoicesResponse.currency()!!,
                billingAccount = getInvoicesResponse.billingAccount()!!,
                taxes = mapTaxes(getInvoicesResponse.taxes()),
                items = mapInvoiceItems(getInvoicesResponse.items()),
                services = mapInvoiceItems(getInvoicesResponse.services()),
                products = mapInvoiceItems(getInvoicesResponse.products()),
                fees = mapInvoiceItems(getInvoicesResponse.fees()),
                deposits = mapInvoiceItems(getInvoicesResponse.deposits()),
                payments = mapInvoiceItems(getInvoicesResponse.payments()),
                vatGroups = mapVatGroups(getInvoicesResponse.vatGroups()),
                subtotal = getInvoicesResponse.subtotal(),
                total = getInvoicesResponse.total(),
                netAmount = getInvoicesResponse.netAmount(),
                balance = getInvoicesResponse.balance(),
                grandTotal = getInvoicesResponse.grandTotal(),
                discounts = mapDiscounts(getInvoicesResponse.discounts()),
                notes = mapNotes(getInvoicesResponse.notes()),
                fetchedAt = System.currentTimeMillis()
            )
        } catch (ex:Exception){
            throw IncorrectParameterException("${getInvoicesResponse.toString()}, raw= ${ex.message}")
        }
    }
}
