/*
 * Runs an onboarding walkthrough made of three ViewPagers: an animation pager that the user
 * drives, plus title and description pagers that follow it. Back and next clicks arrive as
 * view-model events and move the animation pager. A next click on the last page asks the view
 * model to check GDPR state. The view model replies with events that open the dashboard, the GDPR
 * intro or the device security settings. initialize() must run before anything else, because every
 * other method reads the two lateinit fields it sets.
 */
package lv.bite.manabite.features.onboarding

import analytics.AnalyticsEvent
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.ui.animation.ScalePageTransformer
import app.binding.OnBoardingBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.dashboard.DashboardActivity
import lv.bite.manabite.features.gdpr.GdprIntroActivity
import app.fenlalin.inject.FingerprintSlidesAdapter
import app.fenlalin.inject.OnBoardingViewModel
import app.fenlalin.inject.TitleSlidesAdapter
import app.onboarding.OnboardingSlidesAdapter

/**
 * The activity is also the animation pager's page-change listener, so it keeps the slide
 * animation, the navigation buttons and the text pagers in step with that pager.
 */
class OnBoardingActivity : BaseViewModelActivity(), ViewPager.OnPageChangeListener {

	/**
	 * Set in initialize(); any access before onCreate reaches initialize() throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var onBoardingViewModel: OnBoardingViewModel
    private lateinit var onBoardingViewDataBinding: OnBoardingBinding


    override fun getViewModelClass(): Class<*> = OnBoardingViewModel::class.java

    /**
     * Relies on initialize() having already assigned the view model.
     */
    override fun onConnectionLost() {
        onBoardingViewModel.showGeneralError("general_message_internet_lost")
    }

    override fun usesDataBinding(): Boolean = true

    override fun getAnalyticsEvent(): AnalyticsEvent = AnalyticsEvent.ONBOARDING_AFTER_LOGIN

	override fun getLayoutId(): Int = R.layout.activity_onboarding

	private fun checkIfUserLoggedInDuringBanklinkRegistrationVerification() {
		logger.debug(TAG, "checkIfUserLoggedInDuringBanklinkRegistrationVerification()")

		// A missing extra defaults to false, so no message is shown.
		val userLoggedInDuringRegistrationVerification =
			intent.getBooleanExtra("EXTRA_USER_LOGGED_IN_DURING_BANKLINK_REGISTRATION_VERIFICATION", false)

		if (userLoggedInDuringRegistrationVerification) {
			onBoardingViewModel.showGeneralSuccess("personal_id_found_during_banklink_verification")
		}
	}

	private fun observeNavigationBackButtonClick() {
		logger.debug(TAG, "getAndObserveOnNavigationBackButtonClickEvent()")

		// Moves back one page; the back buttons are hidden on page 0 by updatePageIndicators.
		onBoardingViewModel.getOnNavigationBackButtonClickEvent().observe(this, Observer {
			onBoardingViewDataBinding.animationsViewPager.currentItem = onBoardingViewDataBinding.animationsViewPager.currentItem + -1
		})
	}

	private fun observeNavigationNextButtonClick() {
		logger.debug(TAG, "getAndObserveOnNavigationNextButtonClickEvent()")

		onBoardingViewModel.getOnNavigationNextButtonClickEvent().observe(this, Observer {

            val currentItem = onBoardingViewDataBinding.animationsViewPager.currentItem

            // With three pages, lastPageIndex is 2. On item 2 a click triggers the GDPR check
            // instead of advancing. With no adapter the value is -1, so the pager is told to
            // advance.
            val lastPageIndex = (onBoardingViewDataBinding.animationsViewPager.adapter?.count ?: 0) - 1

            if (currentItem != lastPageIndex) {
                onBoardingViewDataBinding.animationsViewPager.currentItem = onBoardingViewDataBinding.animationsViewPager.currentItem + 1
            } else {
                onBoardingViewModel.checkIfGdprNonSet()
            }
		})
	}

	private fun observeDetailsPinButtonClick() {
		logger.debug(TAG, "getAndObserveOnDetailsPinButtonClickEvent()")

		// Reacts to the view model's open-dashboard event, not to a PIN click.
		onBoardingViewModel.getOpenDashboardEvent().observe(this, Observer {
			openActivity(Intent(this, DashboardActivity::class.java), true)
		})
	}

	private fun observeOpenDeviceSecuritySettings() {
		logger.debug(TAG, "getAndObserveOpenDeviceSecuritySettingsEvent()")

		onBoardingViewModel.getOpenDeviceSecuritySettingsEvent().observe(this, Observer {
			// Request code 1 is handled in onActivityResult to enable the fingerprint
			openActivity(Intent(Settings.ACTION_SECURITY_SETTINGS), false, 1)
		})
	}

	private fun observeOpenGdprEvent() {
		logger.debug(TAG, "getAndObserveOpenGdprEvent()")

		onBoardingViewModel.getOpenGdprEvent().observe(this, Observer {
			openActivity(Intent(this, GdprIntroActivity::class.java), true)
		})
	}

	private fun updatePageIndicators(position: Int) {
		// Example with three pages: position 0 hides back and sets last page false; position 2
		// shows back and sets last page true.
		if (position == 0) {
			onBoardingViewDataBinding.onboardingNavigation.hideBackButtons()
		} else {
			onBoardingViewDataBinding.onboardingNavigation.showBackButtons()
		}

		if (position == (onBoardingViewDataBinding.animationsViewPager.adapter?.count ?: 0) - 1) {
			onBoardingViewDataBinding.onboardingNavigation.setLastPage(true)
		} else {
			onBoardingViewDataBinding.onboardingNavigation.setLastPage(false)
		}
	}

    private fun initSlidesAnimationsAdapter() {
        logger.debug(TAG, "initSlidesAnimationsAdapter()")
        // onPageSelected(0) is posted by hand because ViewPager does not report the initial page.
        // Posting defers the call until after the pager is laid out.
        onBoardingViewDataBinding.animationsViewPager.addOnPageChangeListener(this)
        onBoardingViewDataBinding.animationsViewPager.adapter = FingerprintSlidesAdapter(this)
        // Passing true draws pages in reverse order while the scale transformer runs.
        onBoardingViewDataBinding.animationsViewPager.setPageTransformer(true, ScalePageTransformer())
        onBoardingViewDataBinding.animationsViewPager.post { onPageSelected(0) }
    }

	private fun initSlidesTitleAdapter() {
		logger.debug(TAG, "initSlidesTextAdapter()")

		onBoardingViewDataBinding.titleViewPager.adapter = OnboardingSlidesAdapter(this)
	}

	private fun initSlidesDescriptionAdapter() {
		logger.debug(TAG, "initSlidesTextAdapter()")

		onBoardingViewDataBinding.descriptionViewPager.adapter = TitleSlidesAdapter(this)
	}

	private fun initialize() {
		logger.debug(TAG, "initialize()")

        // Casts the base class's instances; both fields must be assigned before the adapters,
        // listener and observers touch them.
        onBoardingViewModel = viewModel as OnBoardingViewModel
        onBoardingViewDataBinding = viewDataBinding as OnBoardingBinding

		initSlidesAnimationsAdapter()
		initSlidesDescriptionAdapter()
		initSlidesTitleAdapter()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		logger.debug(TAG, "onCreate()")

		// Must precede the extra check and the observers, which read the fields it assigns.
		initialize()

		checkIfUserLoggedInDuringBanklinkRegistrationVerification()

		observeNavigationBackButtonClick()
		observeNavigationNextButtonClick()
		observeDetailsPinButtonClick()
		observeOpenGdprEvent()
		observeOpenDeviceSecuritySettings()
	}

	override fun onPageScrollStateChanged(state: Int) {
		/* Intentionally empty */
	}

	override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
		logger.debug(TAG, "onPageScrolled(), position=$position, positionOffset=$positionOffset, positionOffsetPixels=$positionOffsetPixels")

		val scrollPx = onBoardingViewDataBinding.animationsViewPager.scrollX
		val width = onBoardingViewDataBinding.animationsViewPager.width.toFloat()

		// Scroll the text sliders in proportion to the animation pager
		val widthDescription = onBoardingViewDataBinding.descriptionViewPager.width.toFloat()
		// Example: if the animation pager is 1080 px wide and scrolled 540 px, a 900 px
		// description pager is scrolled (900/1080)*540 = 450 px, half a page as well.
		onBoardingViewDataBinding.descriptionViewPager.scrollX = ((widthDescription / width) * scrollPx).toInt()

		val widthText = onBoardingViewDataBinding.titleViewPager.width.toFloat()
		onBoardingViewDataBinding.titleViewPager.scrollX = ((widthText / width) * scrollPx).toInt()
	}

	override fun onPageSelected(position: Int) {
		logger.debug(TAG, "onPageSelected(), position=$position")
		(onBoardingViewDataBinding.animationsViewPager.adapter as FingerprintSlidesAdapter).showPage(position)
		updatePageIndicators(position)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		logger.debug(TAG, "onActivityResult(), requestCode=$requestCode, resultCode=$resultCode, data=$data")
		super.onActivityResult(requestCode, resultCode, data)

		// Code 2 continues only on RESULT_OK. Code 1 enables fingerprint and checks GDPR whatever
		// the result code. Any other code is ignored.
		when(requestCode) {
			2 -> {
				if (resultCode != Activity.RESULT_OK) {
					return
				}
				onBoardingViewModel.checkIfGdprNonSet()
			}

			1 -> {
				onBoardingViewModel.enableFingerprint()
				onBoardingViewModel.checkIfGdprNonSet()
			}
		}
	}

	/**
	 * Reports the class tag as the analytics screen name.
	 */
	override fun getScreenName(): String = TAG

	companion object {

		private const val TAG = "OnBoardingActivity"
	}
}
