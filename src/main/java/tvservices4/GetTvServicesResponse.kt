/*
 * Models a TV services JSON response that Gson parses into contracts, each with a rate plan whose
 * products reuse the same Discount and Charging shapes, so one pricing structure is read at both
 * plan and product level. Every property is nullable, so keys missing from the JSON stay null
 * rather than failing the parse.
 */
package tvservices4

import com.google.gson.annotations.SerializedName

data class GetTvServicesResponse(
    @SerializedName("contracts")
    val contracts: List<Contract>?
){
    data class Contract(
        @SerializedName("email")
        val email: String?,

        @SerializedName("state")
        val state: String?,

        @SerializedName("rate_plan")
        val ratePlan: RatePlan?,

        @SerializedName("tariff_plan")
        val tariffPlan: Float?,

        @SerializedName("extra_costs")
        val extraCosts: Float?,

        @SerializedName("total_cost")
        val totalCost: Float?

    ){
        data class RatePlan(
            @SerializedName("name")
            val name: String?,

            @SerializedName("contracted_from")
            val contractedFrom: String?,

            @SerializedName("discount")
            val discount: Discount?,

            @SerializedName("charging")
            val charging: Charging?,

            @SerializedName("products")
            val products: List<Product>?
        ){
            /**
             * Discount is split into two steps; only the second step carries a start date, while
             * the first has just an end date.
             */
            data class Discount(
                @SerializedName("first_step")
                val firstStep: FirstStep?,

                @SerializedName("second_step")
                val secondStep: SecondStep?

            ){
                data class SecondStep(
                    @SerializedName("date_to")
                    val dateTo: String?,

                    @SerializedName("date_from")
                    val dateFrom: String?

                )

                data class FirstStep(
                    @SerializedName("date_to")
                    val dateTo: String?

                )
            }

            /**
             * A product repeats the plan's contracted_from and charging keys, adds contracted_to,
             * and uses the same Discount type declared inside RatePlan.
             */
            data class Product(
                @SerializedName("name")
                val name: String?,

                @SerializedName("contracted_from")
                val contractedFrom: String?,

                @SerializedName("contracted_to")
                val contractedTo: String?,

                @SerializedName("charging")
                val charging: Charging?,

                @SerializedName("discount")
                val discount: Discount?

            )

        }

        /**
         * Declared inside Contract rather than RatePlan, yet RatePlan and Product both refer to it
         * by its short name through the enclosing scope.
         */
        data class Charging(
            @SerializedName("price")
            val price: Float?,

            @SerializedName("price_with_discount")
            val priceWithDiscount: Float?,

            @SerializedName("price_with_second_step_discount")
            val priceWithSecondStepDiscount: Float?

        )
    }

}
