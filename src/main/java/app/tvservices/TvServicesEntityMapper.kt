/*
 * Turns a GetTvServicesResponse into a TvServicesEntity by mapping each raw contract, its rate
 * plan and that plan's products field by field. Date strings go through parseDateWithPattern only
 * when present, so absent dates stay null and never reach the parser. The result is stamped with
 * the current clock time, and billingAccount keeps its default because the response is never read
 * for it.
 */
package app.tvservices

import app.format.TextFormatter
import app.tvservices.TvServicesEntity.Contract
import app.tvservices.TvServicesEntity.Contract.ContractState
import app.tvservices.TvServicesEntity.Contract.RatePlan
import app.tvservices.TvServicesEntity.Contract.RatePlan.Charging
import app.tvservices.TvServicesEntity.Contract.RatePlan.FirstStep
import app.tvservices.TvServicesEntity.Contract.RatePlan.Product
import app.tvservices.TvServicesEntity.Contract.RatePlan.SecondStep
import mapping.Mapper
import parse.errors.IncorrectParameterException
import tvservices4.GetTvServicesResponse

class TvServicesEntityMapper(
        private val stringFormatUtils: TextFormatter) : Mapper<GetTvServicesResponse, TvServicesEntity> {

    /**
     * Any exception during mapping, including a date that fails to parse, is caught and rethrown
     * as IncorrectParameterException with the response's text and the cause's message, so callers
     * see one failure type.
     */
    override fun apply(response: GetTvServicesResponse): TvServicesEntity {

        try {
            // A null contract list in the response yields an empty contracts list instead of an
            // error.
            val contracts = response.contracts?.map { rawContract ->

                val ratePlan = rawContract.ratePlan

                // a rate plan entity is always built, even when the response has none
                val ratePlanEntity = RatePlan(
                        ratePlan?.name,
                        ratePlan?.contractedFrom?.let { stringFormatUtils.parseDateWithPattern(it) },
                        ratePlan?.discount?.firstStep?.dateTo?.let { FirstStep(stringFormatUtils.parseDateWithPattern(it)) },
                        ratePlan?.discount?.secondStep?.let {
                            // Unlike FirstStep, which is built only when a dateTo exists, a
                            // SecondStep is built whenever the discount has a second step, even if
                            // both its dates are absent and end up null.
                            SecondStep(
                                    it.dateTo?.let { c -> stringFormatUtils.parseDateWithPattern(c) },
                                    it.dateFrom?.let { c -> stringFormatUtils.parseDateWithPattern(c) })
                        },
                        ratePlan?.charging?.let { Charging(it.price, it.priceWithDiscount, it.priceWithSecondStepDiscount) },
                        ratePlan?.products?.map { rp ->
                            Product(rp.name,
                                    rp.contractedTo?.let { stringFormatUtils.parseDateWithPattern(it) },
                                    rp.contractedFrom?.let { stringFormatUtils.parseDateWithPattern(it) },
                                    rp.charging?.let { Charging(it.price, it.priceWithDiscount, it.priceWithSecondStepDiscount) },
                                    rp.discount?.firstStep?.dateTo?.let { FirstStep(stringFormatUtils.parseDateWithPattern(it)) },
                                    rp.discount?.secondStep?.let {
                                        SecondStep(
                                                it.dateTo?.let { c -> stringFormatUtils.parseDateWithPattern(c) },
                                                it.dateFrom?.let { c -> stringFormatUtils.parseDateWithPattern(c) })
                                    }
                            )
                        } ?: emptyList<Product>()
                )
                // The raw state goes through fromValue, so unrecognised states become UNKNOWN
                // instead of failing, and the raw totalCost field feeds totalCosts.
                Contract(
                        rawContract.email,
                        ContractState.fromValue(rawContract.state),
                        ratePlanEntity,
                        rawContract.tariffPlan,
                        rawContract.extraCosts,
                        rawContract.totalCost
                )
            } ?: emptyList<Contract>()


            // lastUpdateTime records when the mapping ran, in epoch milliseconds, and is not taken
            // from any time in the response.
            return TvServicesEntity(lastUpdateTime = System.currentTimeMillis(), contracts = contracts)

        } catch (e: Exception) {
            throw IncorrectParameterException("$response,  raw= ${e.message}")
        }


    }
}
