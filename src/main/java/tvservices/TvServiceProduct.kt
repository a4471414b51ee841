/*
 * Immutable data classes nesting a TV service product, its single rate plan and that plan's list
 * of rate plan products. Amounts, dates and texts are held as String, and most sit next to a
 * Boolean flag named for them. Nothing here formats, parses or checks either value.
 */
package tvservices

data class TvServiceProduct(
    val isValidPeriodVisible: Boolean,
    val validPeriod: String,
    val isEmailVisible: Boolean,
    val email: String,
    val isActive: Boolean,
    val ratePlan: RatePlan,
    val isTariffPlanVisible: Boolean,
    val tariffPlan: String,
    val isExtraCostsVisible: Boolean,
    val extraCosts: String,
    val isTotalCostsVisible: Boolean,
    val totalCosts: String
) {

    /**
     * Being a data class, equality compares ratePlanProducts element by element, while copy()
     * keeps the same list reference.
     */
    data class RatePlan(
        val isNameVisible: Boolean,
        val name: String,
        val isContractedFromVisible: Boolean,
        val contractedFrom: String,
        val isFirstStepDateToVisible: Boolean,
        val firstStepDateTo: String,
        val is2StepDiscountVisible: Boolean,
        val twoStepDiscount: String,
        val isPriceVisible: Boolean,
        val price: String,
        val usePriceStrikeThrough: Boolean,
        val priceStrikeThrough: String,
        val ratePlanProducts: List<RatePlanProduct>
    ) {

        /**
         * firstStepDateTo is the only String in this class without a matching Boolean flag.
         */
        data class RatePlanProduct(
            val isNameVisible: Boolean,
            val name: String,
            val isContractedToVisible: Boolean,
            val contractedTo: String,
            val isOldPriceVisible: Boolean,
            val oldPrice: String,
            val is2StepDiscountVisible: Boolean,
            val twoStepDiscount: String,
            val firstStepDateTo: String,
            val isPriceVisible: Boolean,
            val price: String,
            val isPerMonthTextVisible: Boolean,
            val perMonthText: String
        )

    }

}
