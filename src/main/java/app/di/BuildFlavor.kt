/*
 * Turns a flavor string into DEV or PROD by a case-insensitive substring match, falling back to
 * DEV.
 */
package app.di

import lt.bite.manobite.BuildConfig

/**
 * BuildFlavor enumerates build flavors.
 */
enum class BuildFlavor(val flavorName: String) {
    DEV("dev"), PROD("prod");

    fun isDevFlavor() = this == DEV

    companion object {
        /**
         * Retrieves a [BuildFlavor] object from [String] value.
         */
        @JvmOverloads fun fromValue(value: String = BuildConfig.FLAVOR) =
                when {
                    // DEV is tested first, so "prodDev" gives DEV, as does a value containing
                    // neither name.
                    value.contains(DEV.flavorName, true) -> DEV
                    value.contains(PROD.flavorName, true) -> PROD
                    else -> DEV
                }
    }
}
