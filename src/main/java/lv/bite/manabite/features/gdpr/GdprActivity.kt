/*
 * Runs the GDPR consent flow as a ViewPager of question slides with a tab indicator that ignores
 * touches. GdprViewModel holds the questions and the current question index. Its view data fills
 * GdprSlidesAdapter, and its next and disagree events move the pager to the index it holds.
 * onPageSelected writes each selected page back, which keeps the two in sync. Back events step one
 * page back or leave on the first page, and the answers-sent event replaces the task with the
 * Dashboard.
 */
package lv.bite.manabite.features.gdpr

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import analytics.AnalyticsEvent
import app.binding.GdprBaseBinding
import app.gdpr.GdprViewModel
import app.gdpr.ui.GdprSlidesAdapter
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.dashboard.DashboardActivity

/**
 * Activity for displaying GDPR consent slides for user to agree|disagree.
 */
class GdprActivity : BaseViewModelActivity(), ViewPager.OnPageChangeListener {
    companion object {
        private const val TAG = "GdprActivity"
    }

    override fun getScreenName()        = TAG
    override fun getAnalyticsEvent()    = AnalyticsEvent.GDPR_FULLSCREEN_MODAL
    override fun usesDataBinding()   = true
    override fun getLayoutId()          = R.layout.activity_gdpr

    private lateinit var gdprViewModel: GdprViewModel
    private lateinit var gdprViewDataBinding: GdprBaseBinding

    override fun getViewModelClass(): Class<*> = GdprViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")

        // Initialize
        initialize()

        // Observe
        observeViewData()
        // The observers run after initialize because each one reads the fields it assigns.
        observeNavigationBackButtonClick()
        observeAnswersSend()
        observeAgreeButtonClick()
        observeDisagreeButtonClick()
    }

    /***********************************************************************************************
     * Observe events
     **********************************************************************************************/

    /**
     * Observe live data for setting view elements for this activity.
     */
    private fun observeViewData() {
        logger.debug(TAG, "getAndObserveViewLiveData()")
        gdprViewModel.gdprViewLiveData.observe(this) {
            // The update is skipped unless the pager holds a GdprSlidesAdapter;
            // disableIndicatorTouch runs again so that any tabs created for the new questions also
            // ignore touches.
            val adapter = gdprViewDataBinding.viewPager.adapter
            if (adapter is GdprSlidesAdapter) {
                adapter.setGdprQuestions(it.gdprQuestions)
                disableIndicatorTouch()
            }
        }
    }

    /**
     * Observe navigation back button clicks: go to the previous page, or leave the screen on the first one.
     */
    private fun observeNavigationBackButtonClick() {
        logger.debug(TAG, "getAndObserveOnNavigationBackButtonClickEvent()")
        gdprViewModel.onNavigationBackButtonClickEvent.observe(this) {
            if (gdprViewDataBinding.viewPager.currentItem != 0) {
                // For example, on page 2 a back event moves to page 1; only on page 0 is the back
                // press handed to the dispatcher.
                gdprViewDataBinding.viewPager.currentItem = gdprViewDataBinding.viewPager.currentItem - 1
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * Observe sending of the answers and open the Dashboard.
     */
    private fun observeAnswersSend() {
        logger.debug(TAG, "getAndObserveOnAnswersSendEvent()")
        gdprViewModel.onAnswersSendEvent.observe(this) {
            // Goto Dashboard
            val intent = Intent(this, DashboardActivity::class.java)
            // NEW_TASK with CLEAR_TASK empties the task, so back from the Dashboard does not
            // return to the GDPR screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

            startActivity(intent, isAnimated = true)
        }
    }

    /**
     * Observe agree button clicks and show the current question.
     */
    private fun observeAgreeButtonClick() {
        logger.debug(TAG, "getAndObserveOnAgreeButtonClickEvent()")
        gdprViewModel.onNavigationNextButtonClickEvent.observe(this) {
            // The pager follows the view model's index instead of stepping by itself; if the page
            // changes, onPageSelected writes the same index back.
            gdprViewDataBinding.viewPager.setCurrentItem(gdprViewModel.getCurrentQuestionIndex())
        }
    }

    /**
     * Observe disagree button clicks and show the current question.
     */
    private fun observeDisagreeButtonClick() {
        logger.debug(TAG, "getAndObserveOnDisagreeButtonClickEvent()")
        gdprViewModel.onDisagreeButtonClickEvent.observe(this) {
            gdprViewDataBinding.viewPager.setCurrentItem(gdprViewModel.getCurrentQuestionIndex())
        }
    }

    /***********************************************************************************************
     * Methods
     **********************************************************************************************/

    /**
     * Initialize activity.
     */
    private fun initialize() {
        logger.debug(TAG, "initialize()")

        // Get references here
        gdprViewModel         = viewModel as GdprViewModel
        gdprViewDataBinding   = viewDataBinding as GdprBaseBinding

        // Init ViewPager and Adapter
        initGdprAdapter()
    }

    override fun onConnectionLost() {
        gdprViewModel.showGeneralError("general_message_internet_lost")
    }

    /***********************************************************************************************
     * ViewPager item click listener
     **********************************************************************************************/

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Update navigation buttons and the current question index.
     */
    override fun onPageSelected(position: Int) {
        // With 3 slides, position 2 equals 3 - 1 and marks the last page. With no adapter the
        // count becomes 0, the target is -1, and no position matches.
        logger.debug(TAG, "onPageSelected(), position=$position")

        // Update button
        gdprViewDataBinding.navigationButtons.setLastPage(position == (gdprViewDataBinding.viewPager.adapter?.count ?: 0) - 1)
        gdprViewModel.setCurrentQuestionIndex(position) // Set current page index
    }

    /***********************************************************************************************
     * Adapter
     **********************************************************************************************/

    /**
     * Initialize and set Adapter location to [ViewPager].
     */
    private fun initGdprAdapter() {
        logger.debug(TAG, "initGdprAdapter()")

        // Register as page change listener
        gdprViewDataBinding.viewPager.addOnPageChangeListener(this)
        // ViewPager does not report its initial page through onPageSelected, so the posted call
        // sets the buttons and the view model index for page 0 after onCreate returns.
        gdprViewDataBinding.viewPager.adapter = GdprSlidesAdapter(this)
        gdprViewDataBinding.viewPager.post { onPageSelected(0) }

        // Add page indicator and disable touching it
        val indicatorCount = gdprViewDataBinding.tabLayout
        // Passing true keeps the indicator in step with later adapter changes.
        indicatorCount.setupWithViewPager(gdprViewDataBinding.viewPager, true)
        disableIndicatorTouch()
    }

    private fun disableIndicatorTouch() {
        // Relies on the TabLayout's first child being a LinearLayout tab strip, and the cast
        // throws otherwise. Each tab's listener returns true, which consumes the touch, so tapping
        // a dot never switches pages.
        val tabStrip = gdprViewDataBinding.tabLayout.getChildAt(0) as LinearLayout
        (0 until tabStrip.childCount).forEach { tabStrip.getChildAt(it).setOnTouchListener { _, _ -> true } }
    }
}
