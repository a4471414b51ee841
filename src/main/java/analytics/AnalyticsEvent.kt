package analytics

/**
 * The screens whose views are sent to analytics; [screenName] is the name they are logged under.
 */
enum class AnalyticsEvent(val screenName: String) {
    ACCOUNT_SWITCH_OPENED("account_switch_opened"),
    ADDITIONAL_SERVICES("additional_services"),
    APP_SETTINGS("app_settings"),
    BLOCK_SERVICES("block_services"),
    COST_CONTROL("cost_control"),
    CUSTOMER_SUPPORT("customer_support"),
    DEVICES_PREVIEW("devices_preview"),
    ESIM("esim"),
    FAQ("faq"),
    FEEDBACK("feedback"),
    FORGOT_PASSWORD_ENTER_EMAIL("forgot_password_enter_email"),
    FORGOT_PASSWORD_SET_NEW("forgot_password_set_new"),
    GDPR_FULLSCREEN_MODAL("gdpr_fullscreen_modal"),
    GDPR_SETTINGS("gdpr_settings"),
    INVOICES_OPENED_INVOICE("invoices_opened_invoice"),
    INVOICES_PREVIEW("invoices_preview"),
    INVOICE_PAY_SCREEN("invoice_pay_screen"),
    LOGIN_BANKLINK("login_banklink"),
    LOGIN_EMAIL("login_email"),
    LOGIN_SOCIAL("login_social"),
    NOTICES("notices"),
    NOTIFICATION_PERMISSION("notification_permission"),
    NUMBER_SWITCH_OPENED("number_switch_opened"),
    OFFERS_PREVIEW("offers_preview"),
    ONBOARDING_AFTER_LOGIN("onboarding_after_login"),
    PROFILE_SETTINGS("profile_settings"),
    REGISTER_EMAIL("register_email"),
    REGISTER_SOCIAL("register_social"),
    RETAIL_STORES("retail_stores"),
    SETTINGS_PAGE("settings_page"),
    TARIFF_PLANS_PREVIEW("tariff_plans_preview"),
    TV_SERVICES_PREVIEW("tv_services_preview"),
    USAGE_SUMMARY_PREVIEW("usage_summary_preview"),
    VERIFY_BANKLINK("verify_banklink"),
    VERIFY_BITE_ACCOUNT("verify_bite_account"),
    VERIFY_MSISDN("verify_msisdn"),
    WELCOME("welcome")
}
