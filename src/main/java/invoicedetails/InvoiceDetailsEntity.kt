package invoicedetails

/**
 * One detailed invoice as stored in the InvoiceDetails table, keyed by documentId. The repository
 * sets documentId after mapping (the response does not carry it); fetchedAt is when it was mapped,
 * which the 7-day staleness check compares against.
 */
data class InvoiceDetailsEntity(
    var documentId: String = "",
    val totalAmountWithVat: Double = 0.0,
    val invoiceDeviceFeeTotal: Double? = null,
    val invoiceDeviceFeeTotalNoVat: Double? = null,
    val invoiceDeviceFeeTotalVp: Double? = null,
    val invoiceDeviceFeeTotalNoVatVp: Double? = null,
    val invoiceReference: String = "",
    val accountNumber: String = "",
    val payUntilDate: String = "",
    val invoiceIssueDate: String = "",
    val taxes: ArrayList<InvoiceTax>? = null,
    val deviceFees: ArrayList<InvoiceItem>? = null,
    val deviceFeesVp: ArrayList<InvoiceItem>? = null,
    val deviceFeesNoVat: ArrayList<InvoiceItem>? = null,
    val deviceFeesNoVatVp: ArrayList<InvoiceItem>? = null,
    val deviceInsuranceFees: ArrayList<InvoiceItem>? = null,
    val otherFees: ArrayList<InvoiceItem>? = null,
    val vatGroups: ArrayList<VatGroup>? = null,
    val msisdnTotal: Double? = null,
    val invoiceDeviceInsuranceFeeTotal: Double? = null,
    val directInternet: Double? = null,
    val otherServiceFeeTotal: Double? = null,
    val vatTaxableAmount: Double? = null,
    val contracts: ArrayList<InvoiceDiscount>? = null,
    val payments: ArrayList<InvoiceNote>? = null,
    val hasAbilityToPay: Boolean = false,
    val fetchedAt: Long = 0L
) {
    /** A fee of one number (device fees, insurance and other fees). */
    data class InvoiceItem(val msisdn: String, val serviceName: String, val amount: Double)

    /** A number's contract: its rate plan and what it cost. */
    data class InvoiceDiscount(val msisdn: String, val ratePlan: String, val amount: Double)

    /** A Wi-Fi service of a number. */
    data class InvoiceNote(val msisdn: String, val serviceName: String, val amount: Double)

    /** A summary line: the type is the translation key of its label. */
    data class InvoiceTax(val type: String, val amount: Double)

    data class VatGroup(val items: ArrayList<VatItem>) {
        data class VatItem(val type: String, val amount: Double)
    }
}
