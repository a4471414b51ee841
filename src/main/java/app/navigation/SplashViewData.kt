/*
 * Mutable splash view state; isNotShowingStaticLogo negates showStaticLogo, which defaults to
 * true.
 */
package app.navigation

data class SplashViewData(var showStaticLogo: Boolean = true) {
    fun isNotShowingStaticLogo() = !showStaticLogo
}
