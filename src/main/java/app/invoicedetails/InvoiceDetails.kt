/*
 * Models one invoice as data: totals, dates, status, payment flags and per-number records, with
 * nested record types for plan, wifi, fee and summary lines. The computed invoiceRecords merges
 * the two nullable per-number lists into one sealed-type list, so both kinds can be handled in a
 * single pass.
 */
package app.invoicedetails

/**
 * Many totals and record lists are nullable, so callers must handle null; only payInAdvanceEnabled
 * has a default (false), so every other field must be passed in.
 */
data class InvoiceDetails(

    val documentId: String,

    val totalAmountWithVat: Double,

    val invoiceDeviceFeeTotal: Double?,

    val invoiceDeviceFeeTotalNoVat: Double?,

    val invoiceDeviceFeeTotalVp: Double?,

    val invoiceDeviceFeeTotalNoVatVp: Double?,

    val invoiceReference: String,

    val accountNumber: String,

    val payUntilDate: String,

    val invoiceIssueDate: String,

    val deviceFeeRecordsMap: HashMap<String, ArrayList<InvoiceFeeRecord>>,

    val otherFeeRecordsMap: HashMap<String, ArrayList<InvoiceFeeRecord>>,

    val invoiceSummaryRecords: ArrayList<InvoiceSummaryRecord>?,

    val invoiceMsisdnTotal: Double?,

    val invoiceDeviceInsuranceFeeTotal: Double?,

    val directInternet: Double?,

    val otherServiceFeeTotal: Double?,

    val vatTaxableAmount: Double?,

    val invoiceMsisdnRecords: ArrayList<InvoiceMsisdnRecord>?,

    val status: InvoiceStatus,

    val amount: String,

    val invoiceWifiRecords: ArrayList<InvoiceWifiRecord>?,

    val hasAbilityToPay: Boolean,

    val payInAdvanceEnabled: Boolean = false

) {

    companion object  {
    }

    data class InvoiceMsisdnRecord(

        val msisdn: String,

        val ratePlan: String,

        val amount: Double
    )

    data class InvoiceWifiRecord(

        val msisdn: String,

        val serviceName: String,

        val amount: Double
    )

    data class InvoiceFeeRecord(

        val msisdn: String,

        val serviceName: String,

        val amount: Double
    )

    data class InvoiceSummaryRecord(

        val type: String,

        val amount: Double
    )

    enum class InvoiceStatus {

        PAID,

        READY,

        OVERDUE
    }

    /**
     * Sealed, so a when over MsisdnRecord and WifiRecord is exhaustive without an else branch.
     */
    sealed class InvoiceRecord {

        data class MsisdnRecord(val record: InvoiceMsisdnRecord): InvoiceRecord()

        data class WifiRecord(val record: InvoiceWifiRecord): InvoiceRecord()
    }

    // Msisdn records first, then wifi records; rebuilt on every access
    val invoiceRecords: List<InvoiceRecord>
        get() {

            // With two msisdn records and one wifi record, this list ends up with three items: two
            // MsisdnRecord, then one WifiRecord. If both lists are null, it stays empty.
            val records = mutableListOf<InvoiceRecord>()

            invoiceMsisdnRecords?.let { list ->
                records.addAll(list.map { InvoiceRecord.MsisdnRecord(it) })
            }

            invoiceWifiRecords?.let { list ->
                records.addAll(list.map { InvoiceRecord.WifiRecord(it) })
            }

            return records
        }

}
