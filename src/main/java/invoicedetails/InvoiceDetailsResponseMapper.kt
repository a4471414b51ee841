/*
 * Turns a GetInvoicesResponse into an InvoiceDetailsEntity for the invoice details store. apply
 * copies scalar totals as they are and forces the required fields with !!. Each nested list goes
 * through a small helper that turns a null list into an empty one and builds one entity record per
 * response record, in input order. Any Exception raised while building, such as a
 * NullPointerException from a missing required field, is rethrown as IncorrectParameterException,
 * so callers see a single error type. The result carries an empty documentId and the current time
 * as fetchedAt, and the caller supplies the real id.
 */
package invoicedetails

import mapping.Mapper
import parse.errors.IncorrectParameterException
import responses.GetInvoicesResponse

class InvoiceDetailsResponseMapper : Mapper<GetInvoicesResponse, InvoiceDetailsEntity> {

    /**
     * Builds one VatGroup per response group. A group with a null item list gets an empty one,
     * while each item needs both type and amount.
     */
    private fun mapVatGroups(list: ArrayList<GetInvoicesResponse.VatGroupResponse>?): ArrayList<InvoiceDetailsEntity.VatGroup> {
        return ArrayList<InvoiceDetailsEntity.VatGroup>().apply {
            list?.forEach { vatGroupResponse ->
                this.add(
                    InvoiceDetailsEntity.VatGroup(
                        items = arrayListOf<InvoiceDetailsEntity.VatGroup.VatItem>().apply {
                            vatGroupResponse.items()?.forEach { vatItemResponse ->
                                this.add(
                                    InvoiceDetailsEntity.VatGroup.VatItem(
                                        type = vatItemResponse.type()!!,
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
     * Used for the device, insurance and other fee lists alike. A missing number becomes an empty
     * string, while service name and amount are required.
     */
    private fun mapInvoiceItems(list: ArrayList<GetInvoicesResponse.InvoiceItemResponse>?): ArrayList<InvoiceDetailsEntity.InvoiceItem> {
        // For example, two response items where one lacks msisdn map to two entity items, one with
        // an empty number. A null list maps to an empty list, so the entity never holds a null fee
        // list.
        return ArrayList<InvoiceDetailsEntity.InvoiceItem>().apply {
            list?.forEach { invoiceItemResponse ->
                this.add(
                    InvoiceDetailsEntity.InvoiceItem(
                        msisdn = invoiceItemResponse.msisdn() ?: "",
                        serviceName = invoiceItemResponse.serviceName()!!,
                        amount = invoiceItemResponse.amount()!!
                    )
                )
            }
        }
    }

    /**
     * Follows the same rules as invoice items: the number defaults to empty, and rate plan and
     * amount are required.
     */
    private fun mapDiscounts(list: ArrayList<GetInvoicesResponse.InvoiceDiscountResponse>?): ArrayList<InvoiceDetailsEntity.InvoiceDiscount> {
        // Applied to the response's contracts list. One record missing its ratePlan makes the
        // whole mapping fail in apply.
        return ArrayList<InvoiceDetailsEntity.InvoiceDiscount>().apply {
            list?.forEach { invoiceDiscountResponse ->
                this.add(
                    InvoiceDetailsEntity.InvoiceDiscount(
                        msisdn = invoiceDiscountResponse.msisdn() ?: "",
                        ratePlan = invoiceDiscountResponse.ratePlan()!!,
                        amount = invoiceDiscountResponse.amount()!!
                    )
                )
            }
        }
    }

    /**
     * Unlike items, contracts and Wi-Fi records, a summary line needs its type as well as an amount.
     */
    private fun mapTaxes(list: ArrayList<GetInvoicesResponse.InvoiceTaxResponse>?): ArrayList<InvoiceDetailsEntity.InvoiceTax> {
        // Each record is appended as it is read, so the entity keeps the response's order, as the
        // other helpers do.
        return ArrayList<InvoiceDetailsEntity.InvoiceTax>().apply {
            list?.forEach { invoiceTaxResponse ->
                this.add(
                    InvoiceDetailsEntity.InvoiceTax(
                        type = invoiceTaxResponse.type()!!,
                        amount = invoiceTaxResponse.amount()!!
                    )
                )
            }
        }
    }

    /**
     * Fills the entity's payments list. Its records take the same fields and defaults as invoice
     * items.
     */
    private fun mapNotes(list: ArrayList<GetInvoicesResponse.InvoiceNoteResponse>?): ArrayList<InvoiceDetailsEntity.InvoiceNote> {
        return ArrayList<InvoiceDetailsEntity.InvoiceNote>().apply {
            list?.forEach { invoiceNoteResponse ->
                this.add(
                    InvoiceDetailsEntity.InvoiceNote(
                        msisdn = invoiceNoteResponse.msisdn() ?: "",
                        serviceName = invoiceNoteResponse.serviceName()!!,
                        amount = invoiceNoteResponse.amount()!!
                    )
                )
            }
        }
    }

    override fun apply(getInvoicesResponse: GetInvoicesResponse): InvoiceDetailsEntity {
        // Wrapping the whole construction means a failure anywhere, including inside a helper,
        // discards the partly mapped response.
        return try {
            // At top level only totalAmountWithVat, invoiceReference, accountNumber, payUntilDate
            // and invoiceIssueDate are required. The device, insurance, internet and VAT totals
            // may be null and are stored that way, and comparing hasAbilityToPay with true turns
            // null into false.
            InvoiceDetailsEntity(
                documentId = "",
                totalAmountWithVat = getInvoicesResponse.totalAmountWithVat()!!,
                invoiceDeviceFeeTotal = getInvoicesResponse.invoiceDeviceFeeTotal(),
                invoiceDeviceFeeTotalNoVat = getInvoicesResponse.invoiceDeviceFeeTotalNoVat(),
                invoiceDeviceFeeTotalVp = getInvoicesResponse.invoiceDeviceFeeTotalVp(),
                invoiceDeviceFeeTotalNoVatVp = getInvoicesResponse.invoiceDeviceFeeTotalNoVatVp(),
                invoiceReference = getInvoicesResponse.invoiceReference()!!,
                accountNumber = getInvoicesResponse.accountNumber()!!,
                payUntilDate = getInvoicesResponse.payUntilDate()!!,
                invoiceIssueDate = getInvoicesResponse.invoiceIssueDate()!!,
                taxes = mapTaxes(getInvoicesResponse.taxes()),
                deviceFees = mapInvoiceItems(getInvoicesResponse.deviceFees()),
                deviceFeesVp = mapInvoiceItems(getInvoicesResponse.deviceFeesVp()),
                deviceFeesNoVat = mapInvoiceItems(getInvoicesResponse.deviceFeesNoVat()),
                deviceFeesNoVatVp = mapInvoiceItems(getInvoicesResponse.deviceFeesNoVatVp()),
                deviceInsuranceFees = mapInvoiceItems(getInvoicesResponse.deviceInsuranceFees()),
                otherFees = mapInvoiceItems(getInvoicesResponse.otherFees()),
                vatGroups = mapVatGroups(getInvoicesResponse.vatGroups()),
                msisdnTotal = getInvoicesResponse.msisdnTotal(),
                invoiceDeviceInsuranceFeeTotal = getInvoicesResponse.invoiceDeviceInsuranceFeeTotal(),
                directInternet = getInvoicesResponse.directInternet(),
                otherServiceFeeTotal = getInvoicesResponse.otherServiceFeeTotal(),
                vatTaxableAmount = getInvoicesResponse.vatTaxableAmount(),
                contracts = mapDiscounts(getInvoicesResponse.contracts()),
                payments = mapNotes(getInvoicesResponse.payments()),
                hasAbilityToPay = getInvoicesResponse.hasAbilityToPay() == true,
                fetchedAt = System.currentTimeMillis()
            )
        } catch (ex:Exception){
            // Only the original exception's message is carried over, placed after the response's
            // text.
            throw IncorrectParameterException("${getInvoicesResponse.toString()}, raw= ${ex.message}")
        }
    }
}
