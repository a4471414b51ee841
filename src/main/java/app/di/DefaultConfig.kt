/*
 * Gives a fresh FragmentNavigator as the default settings on each call.
 */
package app.di

import app.dashboard.providers.FragmentNavigator

abstract class DefaultConfig {

    companion object {

        @JvmStatic
        fun defaultSettings(): FragmentNavigator {
            return FragmentNavigator()
        }
    }
}
