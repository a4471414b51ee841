/*
 * Converts a features API response into a FeaturesEntity, keeping only items whose name exactly
 * matches a known feature string. apply filters the raw items with findFeature, resolves each kept
 * name a second time to build the entity item, and wraps any failure in
 * IncorrectParameterException. The resulting entity always has the default id 0.
 */
package app.features.repository

import features.api.GetFeaturesResponse
import mapping.Mapper
import parse.errors.IncorrectParameterException

class FeaturesMapper : Mapper<GetFeaturesResponse, FeaturesEntity> {

    override fun apply(response: GetFeaturesResponse): FeaturesEntity {
        try {
            // A null name becomes "" and a null item list becomes an empty list; neither matches a
            // feature, so such items are dropped and the entity is never built from null.
            val items = response.items?.filter { findFeature(it.name.orEmpty()) != null }
                    ?.map {
                        // The filter above kept only items whose name was non-null and resolved,
                        // so both non-null assertions hold here. A missing enabled flag is read as
                        // off.
                        FeaturesEntity.Item(
                                findFeature(it.name!!)!!,
                                it.enabled ?: false
                        )
                    } ?: emptyList()
            return FeaturesEntity(items = items)
        } catch (e: Exception) {
            // Any exception during mapping is rethrown with the response text and the original
            // message.
            throw IncorrectParameterException("$response,  raw= ${e.message}")
        }
    }

    /**
     * Returns the feature whose string equals name exactly, or null for an unknown, empty or
     * differently cased name; for example "mobile-offers" gives OFFERS, "Mobile-Offers" gives
     * null.
     */
    private fun findFeature(name: String): FeaturesEntity.Item.FeatureName? {
        var feature: FeaturesEntity.Item.FeatureName? = null
        when (name) {
            FeaturesEntity.Item.FeatureName.MAINTENANCE.feature -> {
                feature = FeaturesEntity.Item.FeatureName.MAINTENANCE
            }
            FeaturesEntity.Item.FeatureName.NOTIFICATIONS.feature -> {
                feature = FeaturesEntity.Item.FeatureName.NOTIFICATIONS
            }
            FeaturesEntity.Item.FeatureName.OVERVIEW.feature -> {
                feature = FeaturesEntity.Item.FeatureName.OVERVIEW
            }
            FeaturesEntity.Item.FeatureName.OFFERS.feature -> {
                feature = FeaturesEntity.Item.FeatureName.OFFERS
            }
            FeaturesEntity.Item.FeatureName.TV.feature -> {
                feature = FeaturesEntity.Item.FeatureName.TV
            }
            FeaturesEntity.Item.FeatureName.RATE_PLANS.feature -> {
                feature = FeaturesEntity.Item.FeatureName.RATE_PLANS
            }
            FeaturesEntity.Item.FeatureName.DEVICES.feature -> {
                feature = FeaturesEntity.Item.FeatureName.DEVICES
            }
            FeaturesEntity.Item.FeatureName.INVOICES.feature -> {
                feature = FeaturesEntity.Item.FeatureName.INVOICES
            }
            FeaturesEntity.Item.FeatureName.PAYMENTS.feature -> {
                feature = FeaturesEntity.Item.FeatureName.PAYMENTS
            }
            FeaturesEntity.Item.FeatureName.HELP.feature -> {
                feature = FeaturesEntity.Item.FeatureName.HELP
            }
            FeaturesEntity.Item.FeatureName.MESSAGING.feature -> {
                feature = FeaturesEntity.Item.FeatureName.MESSAGING
            }
            FeaturesEntity.Item.FeatureName.SMARTID_IN_LOGIN.feature -> {
                feature = FeaturesEntity.Item.FeatureName.SMARTID_IN_LOGIN
            }
            FeaturesEntity.Item.FeatureName.SMARTID_IN_REGISTRATION_AND_VERIFICATION.feature -> {
                feature = FeaturesEntity.Item.FeatureName.SMARTID_IN_REGISTRATION_AND_VERIFICATION
            }
            FeaturesEntity.Item.FeatureName.RATE_PLAN_CONTRACT_TERM_B2B.feature -> {
                feature = FeaturesEntity.Item.FeatureName.RATE_PLAN_CONTRACT_TERM_B2B
            }
            FeaturesEntity.Item.FeatureName.RATE_PLAN_CONTRACT_TERM_B2C.feature -> {
                feature = FeaturesEntity.Item.FeatureName.RATE_PLAN_CONTRACT_TERM_B2C
            }
            FeaturesEntity.Item.FeatureName.CREDIT_LIMIT.feature -> {
                feature = FeaturesEntity.Item.FeatureName.CREDIT_LIMIT
            }
        }
        return feature
    }

}
