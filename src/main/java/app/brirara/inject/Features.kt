/*
 * Holds the app's feature switches as a list of type and on/off pairs. FeaturesMapper fills it
 * with one entry per FeatureType, in the order the types are declared.
 */
package app.brirara.inject

data class Features(
    val features: List<Feature>
) {
    data class Feature(
        val type: FeatureType,
        val enabled: Boolean
    ) {
        enum class FeatureType {
            MAINTENANCE,
            NOTIFICATIONS,
            OVERVIEW,
            OFFERS,
            TV,
            RATE_PLANS,
            DEVICES,
            INVOICES,
            PAYMENTS,
            HELP,
            MESSAGING,
            RATE_PLAN_CONTRACT_TERM_B2B,
            RATE_PLAN_CONTRACT_TERM_B2C,
            SMARTID_IN_LOGIN,
            SMARTID_IN_REGISTRATION_AND_VERIFICATION,
            CREDIT_LIMIT
        }
    }
}
