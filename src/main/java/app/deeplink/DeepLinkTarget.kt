package app.deeplink

/**
 * The screens and tabs a deep link (or a notice's action) can open.
 */
enum class DeepLinkTarget {
    NOTICES_TAB, INVOICES_TAB, USAGE_SUMMARY_TAB, DEVICES_AND_LIMITS_TAB, OFFERS_TAB, TV_SERVICES_TAB,
    TARIFF_PLANS_TAB, ADDITIONAL_SERVICES, COST_CONTROL, BLOCKING, PROFILE_SETTINGS, APP_SETTINGS,
    RETAIL_STORES, FEEDBACK, FAQ
}
