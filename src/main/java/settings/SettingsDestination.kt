package settings

/**
 * Where the settings menu leads: the screen the activity opens for a clicked entry, or logout.
 */
enum class SettingsDestination {
    LOGOUT,
    APP_SETTINGS,
    PROFILE_SETTINGS,
    PAYMENT_SETTINGS,
    GDPR_SETTINGS,
    PASSPHRASE
}
