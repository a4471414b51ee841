/*
 * Applies a language chosen by the user, read from the "preferences" SharedPreferences file, both
 * to the process-wide default Locale and to Android resource configurations. applyUserLanguage
 * changes the given context's resources in place. createLocalizedContext instead returns a new
 * context built for that locale.
 */
package app.format

import android.content.Context
import android.content.res.Configuration
import app.di.CountryFlavor
import app.preferences2.PreferencesStore
import java.util.Locale
import lt.bite.manobite.BuildConfig

object LocaleHelper {

    /**
     * Both methods below do nothing unless CountryFlavor.LV.flavorName occurs within the build
     * flavor.
     */
    private val isProdFlavor = BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)

    fun getUserLanguage(context: Context): String {
        val preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        var userLanguageKey = "KEY_USER_LANGUAGE"
        // A missing, null or blank stored value falls back to
        // PreferencesStore.languageTagForFlavor.
        return preferences.getString(userLanguageKey, PreferencesStore.languageTagForFlavor)
            ?.takeIf { it.isNotBlank() } ?: PreferencesStore.languageTagForFlavor
    }

    fun applyUserLanguage(context: Context) {
        if (!isProdFlavor) return

        val lang = getUserLanguage(context)
        // The stored string is passed as the language argument of Locale, so it is used as the
        // language part only.
        val locale = Locale(lang)
        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        context.createConfigurationContext(config)
        if (context != context.applicationContext) {
            context.applicationContext.createConfigurationContext(config)
        }
        // This in-place update changes the resources of the context that was passed in, so
        // resources loaded from it later use the chosen locale.
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }

    /**
     * The original context's resources are left unchanged. The process default Locale is still
     * replaced.
     */
    fun createLocalizedContext(context: Context): Context {
        if (!isProdFlavor) return context

        val lang = getUserLanguage(context)
        val locale = Locale(lang)
        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
