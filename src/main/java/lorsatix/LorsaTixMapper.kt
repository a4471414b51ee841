/*
 * Turns a usage summary preview response into a LorsaTixEntity stamped with the current time. Each
 * category becomes a summary or null, and any failure while reading the response is wrapped in
 * IncorrectParameterException.
 */
package lorsatix

import mapping.Mapper
import responses.GetUsageSummaryPreviewResponse
import parse.errors.IncorrectParameterException

class LorsaTixMapper : Mapper<GetUsageSummaryPreviewResponse, LorsaTixEntity> {

    override fun apply(getLorsaTixResponse: GetUsageSummaryPreviewResponse): LorsaTixEntity {
        return try {
            // The msisdn stays empty here; the repository sets it before saving, because the store
            // is keyed by it.
            LorsaTixEntity(
                data = getLorsaTixResponse.data().toUsageSummary(),
                calls = getLorsaTixResponse.calls().toUsageSummary(),
                sms = getLorsaTixResponse.sms().toUsageSummary(),
                lastUpdateTime = System.currentTimeMillis(),
            )
        } catch (e: Exception) {
            throw IncorrectParameterException("$getLorsaTixResponse, " + " raw= ${e.message}")
        }
    }

    /**
     * Returns null when the category has no usage; otherwise a missing number becomes zero and a
     * missing flag becomes false.
     */
    private fun GetUsageSummaryPreviewResponse.Usage?.toUsageSummary(): LorsaTixEntity.UsageSummary? {
        return if (this.hasUsage()) LorsaTixEntity.UsageSummary(
            provided = this?.provided() ?: 0f,
            providedUnlimitedAmount = this?.providedUnlimitedAmount() ?: false,
            used = this?.used() ?: 0f,
            usageSplit = this?.usageSplit().toUsageSplit(),
            price = this?.price() ?: 0f,
        ) else null
    }

    private fun GetUsageSummaryPreviewResponse.Usage.Split?.toUsageSplit(): LorsaTixEntity.UsageSummary.UsageSplit? {
        val split = this ?: return null
        return LorsaTixEntity.UsageSummary.UsageSplit(
            unlimitedUsed = split.unlimitedUsed() ?: 0f,
            limitedProvided = split.limitedProvided() ?: 0f,
            limitedUsed = split.limitedUsed() ?: 0f,
        )
    }

    /**
     * A category counts as present if it has any provided amount, including zero, an unlimited
     * flag, or usage above zero; e.g. provided null, not unlimited and used 0 gives false.
     */
    private fun GetUsageSummaryPreviewResponse.Usage?.hasUsage(): Boolean {
        val usage = this ?: return false
        if (usage.provided() != null || usage.providedUnlimitedAmount() == true) {
            return true
        }
        if ((usage.used() ?: 0f) > 0f) {
            return true
        }
        return false
    }

}
