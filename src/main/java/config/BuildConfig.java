package config;

/**
 * Build switches read by the app's own code; the release build has debug mode off.
 */
public final class BuildConfig {
    public static final boolean DEBUG_MODE = lt.bite.manobite.BuildConfig.DEBUG;
    public static final boolean CRASHLYTICS_ENABLED = !lt.bite.manobite.BuildConfig.DEBUG;
}
