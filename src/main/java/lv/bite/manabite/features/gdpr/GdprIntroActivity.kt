/*
 * Intro screen of the GDPR flow. It casts the inherited view model and binding, then opens
 * GdprActivity each time the view model's review-now event fires. The launch carries no flags, so
 * this screen stays in the back stack beneath GdprActivity.
 */
package lv.bite.manabite.features.gdpr

import android.content.Intent
import android.os.Bundle
import app.binding.GdprIntroBindingBase
import app.gdpr.GdprViewModel
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity

/**
 * Activity for displaying Intro to GDPR screen and reviewing slides.
 */
class GdprIntroActivity : BaseViewModelActivity() {
    companion object {
        private const val TAG = "GdprIntroActivity"
    }

    override fun getScreenName()       = TAG
    override fun usesDataBinding()  = true
    override fun getLayoutId()         = R.layout.activity_gdpr_intro

    private lateinit var gdprViewModel: GdprViewModel
    private lateinit var gdprIntroViewDataBinding: GdprIntroBindingBase

    override fun getViewModelClass(): Class<*> = GdprViewModel::class.java

    /***********************************************************************************************
     * Lifecycle
     **********************************************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")

        // Initialize
        initialize()
        observeNavigationBackButtonClick()
    }

    /**
     * Observe button press to start GDPR slides activity.
     */
    private fun observeNavigationBackButtonClick() {
        logger.debug(TAG, "getAndObserveOnNavigationBackButtonClickEvent()")
        // This listens to the review-now event rather than a back-button event; each emission
        // starts another GdprActivity with no transition animation.
        gdprViewModel.getOnReviewNowClickEvent().observe(this) {
            // Start GDPR slides activity for user to agree or disagree
            val intent = Intent(this, GdprActivity::class.java)
            startActivity(intent, isAnimated = false)
        }
    }

    /**
     * Initialize activity.
     */
    private fun initialize() {
        logger.debug(TAG, "initialize()")

        // Get references here
        gdprViewModel           = viewModel as GdprViewModel
        gdprIntroViewDataBinding = viewDataBinding as GdprIntroBindingBase
    }

    override fun onConnectionLost() {
        // A lost connection shows the view model's general error for the string key passed here,
        // and the screen stays open.
        gdprViewModel.showGeneralError("general_message_internet_lost")
    }
}
