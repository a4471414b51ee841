/*
 * Runs the welcome screen, where two ViewPagers are kept in step: one shows animated slides and
 * the other shows slide text. Two view-model events open the login or registration screen.
 * onCreate must fetch the view model and binding first, because every other method reads those
 * lateinit fields. Scrolling the slides pager drives the scroll offset of the text pager, and
 * selecting a slide asks the slides adapter to play that slide's animation.
 */
package lv.bite.manabite.features.welcome

import analytics.AnalyticsEvent
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.binding.WelcomeViewDataBinding
import app.ui.animation.ScalePageTransformer
import app.welcome.WelcomeSlideTextAdapter
import app.welcome.WelcomeSlidesPagerAdapter
import app.welcome.WelcomeViewModel
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.login.LoginActivity
import lv.bite.manabite.features.register.RegisterActivity
import lt.bite.manobite.R

class WelcomeActivity: BaseViewModelActivity(), ViewPager.OnPageChangeListener {

    /**
     * Set only in initBindingAndViewModel, and reading it earlier throws, so onCreate runs that
     * step before any other init or observe call.
     */
    private lateinit var welcomeViewModel: WelcomeViewModel
    private lateinit var welcomeViewDataBinding: WelcomeViewDataBinding

    private fun observeLoginClick() {
        logger.debug(TAG, "getAndObserveOnLoginClickEvent()")
        // Every emission of this event, not only the first, opens LoginActivity once this activity
        // is at least started.
        welcomeViewModel.getScreenToShowAfterSplashEvent().observe(this, Observer {
            logger.debug(TAG, "getAndObserveOnLoginClickEvent(), login clicked")
            launchActivity(Intent(this@WelcomeActivity, LoginActivity::class.java), false)
        })
    }

    private fun observeRegisterClick() {
        logger.debug(TAG, "getAndObserveOnRegisterClickEvent()")
        welcomeViewModel.getOnRegisterClickEvent().observe(this, Observer {
            logger.debug(TAG, "getAndObserveOnRegisterClickEvent(), login clicked")
            launchActivity(Intent(this@WelcomeActivity, RegisterActivity::class.java), false)
        })
    }

    private fun initSlidesAnimations() {
        logger.debug(TAG, "initSlidesAnimationsAdapter()")
        // Registering this activity as the listener is what drives onPageScrolled, onPageSelected
        // and onPageScrollStateChanged below.
        welcomeViewDataBinding.welcomeSlidesViewpager.addOnPageChangeListener(this)
        welcomeViewDataBinding.welcomeSlidesViewpager.adapter = WelcomeSlidesPagerAdapter(this)
        welcomeViewDataBinding.welcomeSlidesViewpager.setPageTransformer(true, ScalePageTransformer())
        // ViewPager does not report onPageSelected for its initial page, so the first slide's
        // animation is started by hand. Posting defers that until the pager has been laid out,
        // after the adapter above is set.
        welcomeViewDataBinding.welcomeSlidesViewpager.post { onPageSelected(0) }
    }

    private fun initSlidesText() {
        logger.debug(TAG, "initSlidesTextAdapter()")
        // Keeps up to two text pages on each side of the current one alive, so nearby pages
        // already exist while onPageScrolled moves this pager's scrollX directly.
        welcomeViewDataBinding.welcomeSlidesTextViewpager.offscreenPageLimit = 2
        welcomeViewDataBinding.welcomeSlidesTextViewpager.adapter = WelcomeSlideTextAdapter(this)
    }

    private fun initBindingAndViewModel() {
        logger.debug(TAG, "initialize()")
        welcomeViewModel = getViewModel() as WelcomeViewModel
        welcomeViewDataBinding = getViewDataBinding() as WelcomeViewDataBinding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")
        initBindingAndViewModel()
        initSlidesAnimations()
        initSlidesText()
        observeLoginClick()
        observeRegisterClick()
    }

    override fun getViewModelClass(): Class<*> {
        return WelcomeViewModel::class.java
    }

    override fun usesDataBinding(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    override fun getScreenName(): String {
        return TAG
    }

    override fun onConnectionLost() {
        welcomeViewModel.showGeneralError("general_message_internet_lost")
    }

    override fun getAnalyticsEvent(): AnalyticsEvent? {
        return AnalyticsEvent.WELCOME
    }

    override fun onPageScrollStateChanged(state: Int) {
        logger.debug(TAG, "onPageScrollStateChanged(), cardType=$state")
        if (state == ViewPager.SCROLL_STATE_IDLE){
            // Once the swipe settles, this snaps the text pager to the same item without
            // animation, so its current item agrees with the offset set pixel by pixel in
            // onPageScrolled.
            welcomeViewDataBinding.welcomeSlidesTextViewpager.setCurrentItem(welcomeViewDataBinding.welcomeSlidesViewpager.currentItem, false)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        logger.debug(TAG, "onPageScrolled(), position=$position, positionOffset=$positionOffset, positionOffsetPixels=$positionOffsetPixels")

        val viewPagerContent = welcomeViewDataBinding.welcomeSlidesViewpager
        val viewPagerTextContent = welcomeViewDataBinding.welcomeSlidesTextViewpager

        // keep the text pager scrolled in proportion to the animations pager
        val viewPagerScroll = viewPagerContent.scrollX
        val scrollWidth = (viewPagerContent.measuredWidth - viewPagerContent.paddingLeft - viewPagerContent.paddingRight).toFloat()
        // Maps the slides pager offset onto the text pager's width. For example, an inner slides
        // width of 1080 and an inner text width of 540 give 0.5, so a slides scrollX of 1620
        // (halfway between pages 1 and 2, with no page margin) sets the text scrollX to 810.
        val scaleFactor = (viewPagerTextContent.measuredWidth - viewPagerTextContent.paddingLeft - viewPagerTextContent.paddingRight) / scrollWidth

        viewPagerTextContent.scrollX = (viewPagerScroll * scaleFactor).toInt()
    }

    override fun onPageSelected(position: Int) {
        logger.debug(TAG, "onPageSelected(), position=$position")
        // The cast relies on the adapter set in initSlidesAnimations, which is told to start the
        // animation for this slide position.
        val adapter = welcomeViewDataBinding.welcomeSlidesViewpager.adapter as WelcomeSlidesPagerAdapter
        adapter.playAnimationAt(position)
    }

    companion object {
        private const val TAG = "WelcomeActivity"
    }
}
