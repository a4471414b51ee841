package app.brirara.inject

import app.features.repository.FeaturesEntity
import mapping.Mapper

class FeaturesMapper : Mapper<FeaturesEntity, Features> {

    /**
     * The when is exhaustive, so a FeatureName added without a matching FeatureType stops
     * compilation and keeps both enums in step.
     */
    private fun FeaturesEntity.FeatureItem.FeatureName.mapType(): Features.Feature.FeatureType = when (this) {
        FeaturesEntity.FeatureItem.FeatureName.MAINTENANCE -> Features.Feature.FeatureType.MAINTENANCE
        FeaturesEntity.FeatureItem.FeatureName.NOTIFICATIONS -> Features.Feature.FeatureType.NOTIFICATIONS
        FeaturesEntity.FeatureItem.FeatureName.OVERVIEW -> Features.Feature.FeatureType.OVERVIEW
        FeaturesEntity.FeatureItem.FeatureName.OFFERS -> Features.Feature.FeatureType.OFFERS
        FeaturesEntity.FeatureItem.FeatureName.TV -> Features.Feature.FeatureType.TV
        FeaturesEntity.FeatureItem.FeatureName.RATE_PLANS -> Features.Feature.FeatureType.RATE_PLANS
        FeaturesEntity.FeatureItem.FeatureName.DEVICES -> Features.Feature.FeatureType.DEVICES
        FeaturesEntity.FeatureItem.FeatureName.INVOICES -> Features.Feature.FeatureType.INVOICES
        FeaturesEntity.FeatureItem.FeatureName.PAYMENTS -> Features.Feature.FeatureType.PAYMENTS
        FeaturesEntity.FeatureItem.FeatureName.HELP -> Features.Feature.FeatureType.HELP
        FeaturesEntity.FeatureItem.FeatureName.MESSAGING -> Features.Feature.FeatureType.MESSAGING
        FeaturesEntity.FeatureItem.FeatureName.RATE_PLAN_CONTRACT_TERM_B2B -> Features.Feature.FeatureType.RATE_PLAN_CONTRACT_TERM_B2B
        FeaturesEntity.FeatureItem.FeatureName.RATE_PLAN_CONTRACT_TERM_B2C -> Features.Feature.FeatureType.RATE_PLAN_CONTRACT_TERM_B2C
        FeaturesEntity.FeatureItem.FeatureName.SMARTID_IN_LOGIN -> Features.Feature.FeatureType.SMARTID_IN_LOGIN
        FeaturesEntity.FeatureItem.FeatureName.SMARTID_IN_REGISTRATION_AND_VERIFICATION -> Features.Feature.FeatureType.SMARTID_IN_REGISTRATION_AND_VERIFICATION
        FeaturesEntity.FeatureItem.FeatureName.CREDIT_LIMIT -> Features.Feature.FeatureType.CREDIT_LIMIT
    }

    /**
     * The result holds exactly one Feature per FeatureType, in enum order, even when the entity
     * has no items at all.
     */
    override fun apply(featuresEntity: FeaturesEntity): Features {
        val features = mutableListOf<Features.Feature>()
        // Every known type is reported; types absent from the entity count as disabled.
        Features.Feature.FeatureType.values().forEach { type ->
            val item = featuresEntity.items.find { it.name.mapType() == type }
            val enabled = item?.isEnabled ?: false
            // The entity's ordering is dropped here, and only the enabled flag is carried over.
            val feature = Features.Feature(type, enabled)
            features += feature
        }
        return Features(features)
    }
}
