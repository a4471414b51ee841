package app.onboarding

/**
 * Told when the action button of an onboarding slide is clicked (OnboardingSlidesAdapter).
 */
interface SlidesListener {

    fun onSlideActionClicked()
}
