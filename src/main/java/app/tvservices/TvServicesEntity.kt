/*
 * Models the TV services data as nested values: an entity with a billing account and refresh time
 * owns contracts, each contract carries an optional rate plan, and a rate plan lists products that
 * repeat its charging and discount-step fields. Apart from billingAccount and lastUpdateTime,
 * every field is read-only, and most leaf fields are nullable so that absent source data stays
 * null rather than being filled in.
 */
package app.tvservices

import java.util.Date

data class TvServicesEntity(
        var billingAccount: String = "",
        var lastUpdateTime: Long,
        val contracts: List<Contract>) {

    data class Contract(val email: String?, val state: ContractState,
                        val ratePlan: RatePlan?,
                        val tariffPlan: Float?,
                        val extraCosts: Float?,
                        val totalCosts: Float?) {

        data class RatePlan(
                val name: String?,
                val contractedFrom: Date?,
                val firstStep: FirstStep?,
                val secondStep: SecondStep?,
                val charging: Charging?,
                val products: List<Product>) {

            data class Charging(
                    val price: Float?,
                    val priceWithDiscount: Float?,
                    val priceWithSecondStepDiscount: Float?)

            data class FirstStep(
                    val dateTo: Date?)

            data class SecondStep(
                    val dateTo: Date?,
                    val dateFrom: Date?)

            data class Product(
                    val name: String?,
                    val contractedTo: Date?,
                    val contractedFrom: Date?,
                    val charging: Charging?,
                    val firstStep: FirstStep?,
                    val secondStep: SecondStep?
            )
        }

        enum class ContractState(val value: String) {
            ACTIVE("Active"), UNKNOWN("");

            companion object {
                /**
                 * Compares v case-sensitively against each constant's value, so "Active" gives
                 * ACTIVE while "active", null or any other unmatched text falls back to UNKNOWN.
                 */
                fun fromValue(v : String?): ContractState {
                    values().find { it.value == v }?.let {
                        return it
                    }?:return UNKNOWN
                }
            }
        }
    }

}
