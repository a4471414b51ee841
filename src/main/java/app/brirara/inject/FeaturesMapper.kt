/*
 * Turns the repository's FeaturesEntity into Features by walking the full FeatureType list and
 * looking up a matching entity item for each type. The result's size and order therefore come from
 * FeatureType, not from the entity. mapType converts the entity's FeatureName enum to FeatureType.
 */
package app.brirara.inject

import app.features.repository.FeaturesEntity
import mapping.Mapper

class FeaturesMapper : Mapper<FeaturesEntity, Features> {

    /**
     * This is an expression when with no else branch, so the compiler rejects any new FeatureName
     * constant until it gets a branch here.
     */
    private fun FeaturesEntity.Item.FeatureName.mapType(): Features.Feature.FeatureType = when (this) {
        FeaturesEntity.Item.FeatureName.MAINTENANCE -> Features.Feature.FeatureType.MAINTENANCE
        FeaturesEntity.Item.FeatureName.NOTIFICATIONS -> Features.Feature.FeatureType.NOTIFICATIONS
        FeaturesEntity.Item.FeatureName.OVERVIEW -> Features.Feature.FeatureType.OVERVIEW
        FeaturesEntity.Item.FeatureName.OFFERS -> Features.Feature.FeatureType.OFFERS
        FeaturesEntity.Item.FeatureName.TV -> Features.Feature.FeatureType.TV
        FeaturesEntity.Item.FeatureName.RATE_PLANS -> Features.Feature.FeatureType.RATE_PLANS
        FeaturesEntity.Item.FeatureName.DEVICES -> Features.Feature.FeatureType.DEVICES
        FeaturesEntity.Item.FeatureName.INVOICES -> Features.Feature.FeatureType.INVOICES
        FeaturesEntity.Item.FeatureName.PAYMENTS -> Features.Feature.FeatureType.PAYMENTS
        FeaturesEntity.Item.FeatureName.HELP -> Features.Feature.FeatureType.HELP
        FeaturesEntity.Item.FeatureName.MESSAGING -> Features.Feature.FeatureType.MESSAGING
        FeaturesEntity.Item.FeatureName.RATE_PLAN_CONTRACT_TERM_B2B -> Features.Feature.FeatureType.RATE_PLAN_CONTRACT_TERM_B2B
        FeaturesEntity.Item.FeatureName.RATE_PLAN_CONTRACT_TERM_B2C -> Features.Feature.FeatureType.RATE_PLAN_CONTRACT_TERM_B2C
        FeaturesEntity.Item.FeatureName.SMARTID_IN_LOGIN -> Features.Feature.FeatureType.SMARTID_IN_LOGIN
        FeaturesEntity.Item.FeatureName.SMARTID_IN_REGISTRATION_AND_VERIFICATION -> Features.Feature.FeatureType.SMARTID_IN_REGISTRATION_AND_VERIFICATION
        FeaturesEntity.Item.FeatureName.CREDIT_LIMIT -> Features.Feature.FeatureType.CREDIT_LIMIT
    }

    override fun apply(featuresEntity: FeaturesEntity): Features {
        val features = mutableListOf<Features.Feature>()
        // Every known type is reported; types absent from the entity count as disabled.
        Features.Feature.FeatureType.values().forEach { type ->
            val item = featuresEntity.items.find { it.name.mapType() == type }
            val enabled = item?.isEnabled() ?: false
            val feature = Features.Feature(type, enabled)
            features += feature
        }
        // Always holds 16 features, one per FeatureType, even when the entity's items list is
        // empty.
        return Features(features)
    }
}
