/*
 * Builds the screen model for one invoice from its details entity plus the already loaded invoice
 * list. The Invoice whose documentId matches the entity supplies only the amount and the status;
 * every other field comes from the entity. Device fees and other fees become maps from formatted
 * phone number to fee records. Taxes and VAT group items become one flat list of summary lines,
 * with taxes first. Payments and contracts become per-number record lists. The only state shared
 * between calls is the injected formatter, so the mapper can be reused for any number of map
 * calls.
 */
package app.invoicedetails

import app.brirara.inject.Features
import app.format.TextFormatter
import app.invoice.ui.Invoice
import invoicedetails.InvoiceDetailsEntity

/**
 * Maps one details entity plus the loaded invoice list into InvoiceDetails; the matching Invoice
 * supplies the amount and status, and the entity supplies everything else.
 */
class InvoiceDetailsMapper(
    private val stringFormatUtils: TextFormatter,
) : mapper.InvoiceDetailsMapper<InvoiceDetailsEntity, ArrayList<Invoice>, Boolean, Features.Feature, InvoiceDetails> {
    /**
     * The amount shown is the one from the invoice list, not a total from the details entity.
     */
    private fun getInvoiceAmount(invoice: Invoice): String {
        return invoice.amount
    }

    /**
     * Walks the VAT groups in order and turns every item of every group into one summary line, so
     * nesting is flattened. A null group list gives an empty result.
     */
    private fun buildServiceAmounts(invoiceDetailsEntity: InvoiceDetailsEntity): ArrayList<InvoiceDetails.InvoiceSummaryRecord> {
        val amounts = ArrayList<InvoiceDetails.InvoiceSummaryRecord>()
        (invoiceDetailsEntity.vatGroups ?: arrayListOf()).forEach { group ->
            group.items.forEach { item ->
                amounts.add(InvoiceDetails.InvoiceSummaryRecord(item.type, item.amount))
            }
        }
        return amounts
    }

    /**
     * Joins the five device fee lists in a fixed order (plain, Vp, NoVat, NoVatVp, insurance)
     * before grouping. That order becomes the row order inside each phone number's group. A null
     * list adds nothing.
     */
    private fun buildFeeRecordGroups(invoiceDetailsEntity: InvoiceDetailsEntity): HashMap<String, ArrayList<InvoiceDetails.InvoiceFeeRecord>> {
        val amounts = ArrayList<InvoiceDetails.InvoiceFeeRecord>()

        invoiceDetailsEntity.deviceFees?.let { fees ->
            amounts.addAll(fees.toInvoiceFeeRecords())
        }

        invoiceDetailsEntity.deviceFeesVp?.let { fees ->
            amounts.addAll(fees.toInvoiceFeeRecords())
        }

        invoiceDetailsEntity.deviceFeesNoVat?.let { fees ->
            amounts.addAll(fees.toInvoiceFeeRecords())
        }

        invoiceDetailsEntity.deviceFeesNoVatVp?.let { fees ->
            amounts.addAll(fees.toInvoiceFeeRecords())
        }

        invoiceDetailsEntity.deviceInsuranceFees?.let { fees ->
            amounts.addAll(fees.toInvoiceFeeRecords())
        }

        return amounts.groupByMsisdn()
    }

    /**
     * When several invoices share the id, the first one wins. A null documentId matches only an
     * invoice whose documentId is also null.
     */
    private fun findInvoice(
        invoices: ArrayList<Invoice>,
        documentId: String?,
    ): Invoice? {
        return invoices.firstOrNull { it.documentId == documentId }
    }

    /**
     * A null receiver gives an empty list. The msisdn is left raw here because groupByMsisdn
     * formats it only for the map key.
     */
    private fun ArrayList<InvoiceDetailsEntity.InvoiceItem>?.toInvoiceFeeRecords(): ArrayList<InvoiceDetails.InvoiceFeeRecord> {
        val feeRecords = ArrayList<InvoiceDetails.InvoiceFeeRecord>()
        this?.forEach { invoiceItem ->
            feeRecords.add(
                InvoiceDetails.InvoiceFeeRecord(
                    invoiceItem.msisdn,
                    invoiceItem.serviceName,
                    invoiceItem.amount,
                ),
            )
        }
        return feeRecords
    }

    /**
     * Only the phone number is run through the formatter. Rate plan and amount pass through
     * unchanged.
     */
    private fun ArrayList<InvoiceDetailsEntity.InvoiceDiscount>?.toInvoiceMsisdnRecord(): ArrayList<InvoiceDetails.InvoiceMsisdnRecord> {
        val feeRecords = ArrayList<InvoiceDetails.InvoiceMsisdnRecord>()
        this?.forEach { invoiceItem ->
            feeRecords.add(
                InvoiceDetails.InvoiceMsisdnRecord(
                    stringFormatUtils.formatPhoneNumber(invoiceItem.msisdn),
                    invoiceItem.ratePlan,
                    invoiceItem.amount,
                ),
            )
        }
        return feeRecords
    }

    /**
     * Taxes are added before the VAT group items, and the summary rows are later drawn in this
     * order.
     */
    private fun buildAmountLines(invoiceDetailsEntity: InvoiceDetailsEntity): ArrayList<InvoiceDetails.InvoiceSummaryRecord> {
        val amounts = ArrayList<InvoiceDetails.InvoiceSummaryRecord>()

        amounts.addAll(invoiceDetailsEntity.buildSummaryAmounts())
        amounts.addAll(buildServiceAmounts(invoiceDetailsEntity))

        return amounts
    }

    /**
     * Turns each payment into a wifi record with a formatted phone number. A null list gives an
     * empty result.
     */
    private fun ArrayList<InvoiceDetailsEntity.InvoiceNote>?.toInvoiceWifiRecord(): ArrayList<InvoiceDetails.InvoiceWifiRecord> {
        val payments = ArrayList<InvoiceDetails.InvoiceWifiRecord>()

        this?.forEach { payment ->
            payments.add(
                InvoiceDetails.InvoiceWifiRecord(
                    msisdn = stringFormatUtils.formatPhoneNumber(payment.msisdn),
                    amount = payment.amount,
                    serviceName = payment.serviceName,
                ),
            )
        }

        return payments
    }

    /**
     * Applies the same conversion and grouping as the device fees to a single list. map uses it
     * for otherFees.
     */
    private fun ArrayList<InvoiceDetailsEntity.InvoiceItem>?.groupFeeRecords(): HashMap<String, ArrayList<InvoiceDetails.InvoiceFeeRecord>> {
        return this.toInvoiceFeeRecords().groupByMsisdn()
    }

    /**
     * The key is the formatted number, so two raw numbers that format the same way share one
     * group. Each record still keeps its raw msisdn. For raw numbers A, B, A the result is
     * {fmt(A): [r1, r3], fmt(B): [r2]}. Order inside a group follows the input, but HashMap gives
     * no order between groups.
     */
    private fun ArrayList<InvoiceDetails.InvoiceFeeRecord>.groupByMsisdn(): HashMap<String, ArrayList<InvoiceDetails.InvoiceFeeRecord>> {
        val groupedRecords = HashMap<String, ArrayList<InvoiceDetails.InvoiceFeeRecord>>()

        forEach { invoiceFeeRecord ->
            val msisdn = stringFormatUtils.formatPhoneNumber(invoiceFeeRecord.msisdn)

            if (groupedRecords.containsKey(msisdn)) {
                groupedRecords[msisdn]?.add(invoiceFeeRecord)
            } else {
                val records = ArrayList<InvoiceDetails.InvoiceFeeRecord>()
                records.add(invoiceFeeRecord)
                groupedRecords[msisdn] = records
            }
        }

        return groupedRecords
    }

    /**
     * Because this when is used as an expression, it must cover every Invoice status. Each status
     * maps to the details status of the same name.
     */
    private fun Invoice.toInvoiceStatus(): InvoiceDetails.InvoiceStatus {
        return when (status) {
            Invoice.InvoiceStatus.PAID -> InvoiceDetails.InvoiceStatus.PAID
            Invoice.InvoiceStatus.OVERDUE -> InvoiceDetails.InvoiceStatus.OVERDUE
            Invoice.InvoiceStatus.READY -> InvoiceDetails.InvoiceStatus.READY
        }
    }

    /**
     * Each tax entry becomes one summary line keyed by its type. Null taxes give an empty list.
     */
    private fun InvoiceDetailsEntity.buildSummaryAmounts(): ArrayList<InvoiceDetails.InvoiceSummaryRecord> {
        val amounts = ArrayList<InvoiceDetails.InvoiceSummaryRecord>()
        (taxes ?: arrayListOf()).forEach { item ->
            amounts.add(InvoiceDetails.InvoiceSummaryRecord(item.type, item.amount))
        }
        return amounts
    }

    /**
     * Combines the entity, the matching invoice and the two feature inputs. payInAdvanceEnabled is
     * true only when featureAllowed and feature.enabled are both true.
     */
    override fun map(
        invoiceDetailsEntity: InvoiceDetailsEntity,
        invoices: ArrayList<Invoice>,
        featureAllowed: Boolean,
        feature: Features.Feature,
    ): InvoiceDetails {
        val invoice = findInvoice(invoices, invoiceDetailsEntity.documentId)

        // Precondition: invoices must contain an entry with the entity's documentId, otherwise the
        // non-null assertion throws before anything is built.
        return invoice!!.let {
            InvoiceDetails(
                documentId = invoiceDetailsEntity.documentId,
                totalAmountWithVat = invoiceDetailsEntity.totalAmountWithVat,
                invoiceDeviceFeeTotal = invoiceDetailsEntity.invoiceDeviceFeeTotal,
                invoiceDeviceFeeTotalNoVat = invoiceDetailsEntity.invoiceDeviceFeeTotalNoVat,
                invoiceDeviceFeeTotalVp = invoiceDetailsEntity.invoiceDeviceFeeTotalVp,
                invoiceDeviceFeeTotalNoVatVp = invoiceDetailsEntity.invoiceDeviceFeeTotalNoVatVp,
                invoiceReference = invoiceDetailsEntity.invoiceReference,
                accountNumber = invoiceDetailsEntity.accountNumber.toString(),
                payUntilDate = invoiceDetailsEntity.payUntilDate,
                invoiceIssueDate = invoiceDetailsEntity.invoiceIssueDate,
                deviceFeeRecordsMap = buildFeeRecordGroups(invoiceDetailsEntity),
                otherFeeRecordsMap = invoiceDetailsEntity.otherFees.groupFeeRecords(),
                invoiceSummaryRecords = buildAmountLines(invoiceDetailsEntity),
                invoiceMsisdnTotal = invoiceDetailsEntity.msisdnTotal,
                invoiceDeviceInsuranceFeeTotal = invoiceDetailsEntity.invoiceDeviceInsuranceFeeTotal,
                otherServiceFeeTotal = invoiceDetailsEntity.otherServiceFeeTotal,
                vatTaxableAmount = invoiceDetailsEntity.vatTaxableAmount,
                hasAbilityToPay = invoiceDetailsEntity.hasAbilityToPay,
                directInternet = invoiceDetailsEntity.directInternet,
                amount = getInvoiceAmount(it),
                invoiceWifiRecords = invoiceDetailsEntity.payments.toInvoiceWifiRecord(),
                invoiceMsisdnRecords = invoiceDetailsEntity.contracts.toInvoiceMsisdnRecord(),
                status = it.toInvoiceStatus(),
                payInAdvanceEnabled = featureAllowed && feature.enabled,
            )
        }
    }
}
