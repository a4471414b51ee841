package msisdnestimatedinvoice

import com.google.gson.annotations.SerializedName

/**
 * The estimated invoice amount of one number; null when the backend could not estimate it.
 */
data class GetMsisdnEstimatedInvoiceResponse(@SerializedName("estimated_amount") val estimatedAmount: Float?)
