package responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Detailed invoice (GET v1/account/{account}/detailed-invoice/{documentId}): totals, the fees of each number, contracts, Wi-Fi services and summary lines. The list of invoices is invoices2.GetInvoicesResponse.
 */
public final class GetInvoicesResponse {

    @SerializedName("total_amount_with_vat")
    private Double totalAmountWithVat;
    @SerializedName("invoice_device_fee_total")
    private Double invoiceDeviceFeeTotal;
    @SerializedName("invoice_device_fee_total_no_vat")
    private Double invoiceDeviceFeeTotalNoVat;
    @SerializedName("invoice_device_fee_total_vp")
    private Double invoiceDeviceFeeTotalVp;
    @SerializedName("invoice_device_fee_total_no_vat_vp")
    private Double invoiceDeviceFeeTotalNoVatVp;
    @SerializedName("invoice_reference")
    private String invoiceReference;
    @SerializedName("account_number")
    private String accountNumber;
    @SerializedName("pay_until_date")
    private String payUntilDate;
    @SerializedName("invoice_issue_date")
    private String invoiceIssueDate;
    @SerializedName("taxes")
    private ArrayList<InvoiceTaxResponse> taxes;
    @SerializedName("device_fees")
    private ArrayList<InvoiceItemResponse> deviceFees;
    @SerializedName("device_fees_vp")
    private ArrayList<InvoiceItemResponse> deviceFeesVp;
    @SerializedName("device_fees_no_vat")
    private ArrayList<InvoiceItemResponse> deviceFeesNoVat;
    @SerializedName("device_fees_no_vat_vp")
    private ArrayList<InvoiceItemResponse> deviceFeesNoVatVp;
    @SerializedName("device_insurance_fees")
    private ArrayList<InvoiceItemResponse> deviceInsuranceFees;
    @SerializedName("other_fees")
    private ArrayList<InvoiceItemResponse> otherFees;
    @SerializedName("vat_groups")
    private ArrayList<VatGroupResponse> vatGroups;
    @SerializedName("msisdn_total")
    private Double msisdnTotal;
    @SerializedName("invoice_device_insurance_fee_total")
    private Double invoiceDeviceInsuranceFeeTotal;
    @SerializedName("direct_internet")
    private Double directInternet;
    @SerializedName("other_service_fee_total")
    private Double otherServiceFeeTotal;
    @SerializedName("vat_taxable_amount")
    private Double vatTaxableAmount;
    @SerializedName("contracts")
    private ArrayList<InvoiceDiscountResponse> contracts;
    @SerializedName("payments")
    private ArrayList<InvoiceNoteResponse> payments;
    @SerializedName("has_ability_to_pay")
    private Boolean hasAbilityToPay;

    public Double totalAmountWithVat() {
        return totalAmountWithVat;
    }

    public Double invoiceDeviceFeeTotal() {
        return invoiceDeviceFeeTotal;
    }

    public Double invoiceDeviceFeeTotalNoVat() {
        return invoiceDeviceFeeTotalNoVat;
    }

    public Double invoiceDeviceFeeTotalVp() {
        return invoiceDeviceFeeTotalVp;
    }

    public Double invoiceDeviceFeeTotalNoVatVp() {
        return invoiceDeviceFeeTotalNoVatVp;
    }

    public String invoiceReference() {
        return invoiceReference;
    }

    public String accountNumber() {
        return accountNumber;
    }

    public String payUntilDate() {
        return payUntilDate;
    }

    public String invoiceIssueDate() {
        return invoiceIssueDate;
    }

    public ArrayList<InvoiceTaxResponse> taxes() {
        return taxes;
    }

    public ArrayList<InvoiceItemResponse> deviceFees() {
        return deviceFees;
    }

    public ArrayList<InvoiceItemResponse> deviceFeesVp() {
        return deviceFeesVp;
    }

    public ArrayList<InvoiceItemResponse> deviceFeesNoVat() {
        return deviceFeesNoVat;
    }

    public ArrayList<InvoiceItemResponse> deviceFeesNoVatVp() {
        return deviceFeesNoVatVp;
    }

    public ArrayList<InvoiceItemResponse> deviceInsuranceFees() {
        return deviceInsuranceFees;
    }

    public ArrayList<InvoiceItemResponse> otherFees() {
        return otherFees;
    }

    public ArrayList<VatGroupResponse> vatGroups() {
        return vatGroups;
    }

    public Double msisdnTotal() {
        return msisdnTotal;
    }

    public Double invoiceDeviceInsuranceFeeTotal() {
        return invoiceDeviceInsuranceFeeTotal;
    }

    public Double directInternet() {
        return directInternet;
    }

    public Double otherServiceFeeTotal() {
        return otherServiceFeeTotal;
    }

    public Double vatTaxableAmount() {
        return vatTaxableAmount;
    }

    public ArrayList<InvoiceDiscountResponse> contracts() {
        return contracts;
    }

    public ArrayList<InvoiceNoteResponse> payments() {
        return payments;
    }

    public Boolean hasAbilityToPay() {
        return hasAbilityToPay;
    }
    @Override
    public String toString() {
        return "GetInvoicesResponse{invoiceReference=" + invoiceReference + ", accountNumber=" + accountNumber
                + ", totalAmountWithVat=" + totalAmountWithVat + ", payUntilDate=" + payUntilDate + "}";
    }

    /**
     * A fee of one number.
     */
    public static final class InvoiceItemResponse {

        @SerializedName("msisdn")
        private String msisdn;
        @SerializedName("service_name")
        private String serviceName;
        @SerializedName("amount")
        private Double amount;

        public String msisdn() {
            return msisdn;
        }

        public String serviceName() {
            return serviceName;
        }

        public Double amount() {
            return amount;
        }
    }

    /**
     * A number's contract: rate plan and amount.
     */
    public static final class InvoiceDiscountResponse {

        @SerializedName("msisdn")
        private String msisdn;
        @SerializedName("rate_plan")
        private String ratePlan;
        @SerializedName("amount")
        private Double amount;

        public String msisdn() {
            return msisdn;
        }

        public String ratePlan() {
            return ratePlan;
        }

        public Double amount() {
            return amount;
        }
    }

    /**
     * A Wi-Fi service of a number.
     */
    public static final class InvoiceNoteResponse {

        @SerializedName("msisdn")
        private String msisdn;
        @SerializedName("service_name")
        private String serviceName;
        @SerializedName("amount")
        private Double amount;

        public String msisdn() {
            return msisdn;
        }

        public String serviceName() {
            return serviceName;
        }

        public Double amount() {
            return amount;
        }
    }

    /**
     * A summary line; type is the translation key of its label.
     */
    public static final class InvoiceTaxResponse {

        @SerializedName("type")
        private String type;
        @SerializedName("amount")
        private Double amount;

        public String type() {
            return type;
        }

        public Double amount() {
            return amount;
        }
    }

    /**
     * A group of VAT summary lines.
     */
    public static final class VatGroupResponse {

        @SerializedName("items")
        private ArrayList<VatItemResponse> items;

        public ArrayList<VatItemResponse> items() {
            return items;
        }
    }

    /**
     * One VAT summary line.
     */
    public static final class VatItemResponse {

        @SerializedName("type")
        private String type;
        @SerializedName("amount")
        private Double amount;

        public String type() {
            return type;
        }

        public Double amount() {
            return amount;
        }
    }
}
