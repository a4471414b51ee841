package app.di

import lt.bite.manobite.BuildConfig

/**
 * CountryFlavor enumerates country flavors.
 */
enum class CountryFlavor(val flavorName: String) {
    LV("lv"), LT("lt");

    companion object {

        /**
         * The flavor this build was made for.
         */
        fun current() = fromValue(BuildConfig.FLAVOR)

        /**
         * Retrieves a [CountryFlavor] object from provided value.
         */
        fun fromValue(value: String = BuildConfig.FLAVOR) =
                when {
                    // LT is checked before LV, ignoring case, so a value containing both maps to
                    // LT; neither gives null.
                    value.contains(LT.flavorName, true) -> LT
                    value.contains(LV.flavorName, true) -> LV
                    else -> null
                }
    }

}
