/*
 * Holds feature flags as a list of items, each pairing a known feature name with an on/off state.
 */
package app.features.repository

data class FeaturesEntity(val id: Int = 0, val items: List<Item>) {

    data class Item(val name: FeatureName, private val enabled: Boolean) {

        fun isEnabled() = enabled

        /**
         * Each constant carries the exact remote string that FeaturesMapper compares
         * case-sensitively, so "mobile-tv" would not match TV's "mobile-TV".
         */
        enum class FeatureName(val feature: String) {
            MAINTENANCE("mobile-maintenance"),
            NOTIFICATIONS("mobile-notifications"),
            OVERVIEW("mobile-overview"),
            OFFERS("mobile-offers"),
            TV("mobile-TV"),
            RATE_PLANS("mobile-rate-plans"),
            DEVICES("mobile-devices"),
            INVOICES("mobile-invoices"),
            PAYMENTS("mobile-payments"),
            HELP("mobile-help-section"),
            MESSAGING("messaging"),
            RATE_PLAN_CONTRACT_TERM_B2B("rate-plan-contract-term-b2b"),
            RATE_PLAN_CONTRACT_TERM_B2C("rate-plan-contract-term-b2c"),
            SMARTID_IN_LOGIN("smart-id-login-button"),
            SMARTID_IN_REGISTRATION_AND_VERIFICATION("smart-id-verify-profile-button"),
            CREDIT_LIMIT("credit-limit")
        }
    }

}
