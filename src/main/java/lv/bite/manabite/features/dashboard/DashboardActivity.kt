/*
 * Runs the account dashboard screen: an app bar, a swipe-refresh area, a tab pager, a bottom tab
 * bar and one page fragment in a container that is swapped for each selected tab. onCreate binds
 * the view model and the binding, reads the intent extras, builds the tabs and then subscribes to
 * view-model events, most of which open another activity. Each emitted dashboard state updates the
 * unread notices badge and the shown page, while tab selection and app bar changes send an
 * analytics event for the current tab. Deep link path items are dispatched only after a
 * tabs-updated event, and the lifecycle callbacks report foreground, paused and destroyed states
 * to the injected navigator.
 */
package lv.bite.manabite.features.dashboard

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.binding.DashboardBinding
import dashboard.DashboardViewData
import app.dashboard.providers.DashboardViewModel
import app.dashboard.providers.FragmentNavigator
import app.deeplink.DeepLinkHandler
import analytics.AnalyticsEvent
import app.di.CountryFlavor
import com.google.android.material.appbar.AppBarLayout
import com.google.android.play.core.review.ReviewManagerFactory
import dashboard.DashboardTab.TabType
import dashboard.DashboardTab.TabType.TAB_DEVICES_AND_LIMITS
import dashboard.DashboardTab.TabType.TAB_INVOICES
import dashboard.DashboardTab.TabType.TAB_NOTICES
import dashboard.DashboardTab.TabType.TAB_OFFERS
import dashboard.DashboardTab.TabType.TAB_TARIFF_PLANS
import dashboard.DashboardTab.TabType.TAB_TV_SERVICES
import dashboard.DashboardTab.TabType.TAB_USAGE_SUMMARY
import dashboard.DashboardTabsAdapter
import javax.inject.Inject
import lt.bite.manobite.BuildConfig
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.billingaccountselect.BillingAccountSelectActivity
import lv.bite.manabite.features.customersupport.CustomerSupportActivity
import lv.bite.manabite.features.dashboard.pages.velbenex.VelbeNexFragment
import lv.bite.manabite.features.dashboard.pages.invoices.InvoicesFragment
import lv.bite.manabite.features.dashboard.pages.notices.NoticesFragment
import lv.bite.manabite.features.dashboard.pages.offers.OffersFragment
import lv.bite.manabite.features.dashboard.pages.norsavel.NorsaVelFragment
import lv.bite.manabite.features.dashboard.pages.tvservices.TvServicesFragment
import lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummaryFragment
import lv.bite.manabite.features.zensanex.ZensaNexActivity
import lv.bite.manabite.features.notifications.NotificationPermissionActivity
import lv.bite.manabite.features.payment.InitiatePaymentActivity
import lv.bite.manabite.features.settings.SettingsActivity
import navigation.path.ActivityPathItem
import navigation.path.DashboardTabPathItem
import navigation.path.DeepLinkPathItem
import navigation.path.NorsaVelPathItem
import lt.bite.manobite.R

class DashboardActivity : BaseViewModelActivity() {

    private lateinit var dashboardViewModel: DashboardViewModel
    private lateinit var dashboardViewDataBinding: DashboardBinding

    override fun getViewModelClass(): Class<*> = DashboardViewModel::class.java

    override fun usesDataBinding() = true

    override fun getLayoutId(): Int = R.layout.activity_dashboard

    /**
     * Evaluated once when the activity is constructed; it is true only when the build flavor name
     * contains the LV country flavor's name.
     */
    override val shouldSetLanguage: Boolean =
        BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)

    private val screenName = "DashboardActivity"
    override fun getScreenName() = screenName

    /**
     * Falls back to true until onCreate assigns the view model, so reading this property earlier
     * does not throw on the uninitialized lateinit field.
     */
    override val updatesEnabled
        get() = if (::dashboardViewModel.isInitialized) dashboardViewModel.isBlanccoTestNotRunning() else true

    override fun onConnectionLost() {
        logger.debug("DashboardActivity", "internetConnectionLost()")
        dashboardViewModel.showError("general_message_internet_lost")
    }

    private fun observeBillingAccountSelect() {
        dashboardViewModel.getOnSelectBillingAccountClickEvent().observe(this) {
            openActivity(Intent(this, BillingAccountSelectActivity::class.java), false)
        }
    }

    private fun observeZensaNex() {
        dashboardViewModel.getOnSelectMsisdnClickEvent().observe(this) {
            openActivity(Intent(this, ZensaNexActivity::class.java), false)
        }
    }

    private fun observeSettings() {
        dashboardViewModel.getOnSettingsClickEvent().observe(this) {
            openActivity(Intent(this, SettingsActivity::class.java), false)
        }
    }

    private fun observeContentRefresh() {
        dashboardViewModel.getOnTabSelectedEvent().observe(this) {
            trackCurrentTab()
        }
    }

    /**
     * The review info is requested asynchronously and the flow is launched only if that request
     * succeeds. setReviewPrompted runs when the launched flow completes, so a failed request
     * leaves the prompt unmarked.
     */
    private fun observeReviewRequest() {
        dashboardViewModel.getOnReviewPromptEvent().observe(this) {
            val reviewManager = ReviewManagerFactory.create(this)
            val request = reviewManager.requestReviewFlow()
            request.addOnCompleteListener { requestTask ->
                if (requestTask.isSuccessful) {
                    val reviewInfo = requestTask.result
                    val flow = reviewManager.launchReviewFlow(this, reviewInfo)
                    flow.addOnCompleteListener {
                        dashboardViewModel.setReviewPrompted()
                    }
                }
            }
        }
    }

    /**
     * Stops this screen from receiving pending deep link changes. The next tabs-updated event
     * registers the listener again through observeDeepLinkReady.
     */
    private fun observeDeepLinkClear() {
        dashboardViewModel.getOnTabNoAccessEvent().observe(this) {
            deepLinkHandler.removePendingDeepLinkChangeListener(screenName)
        }
    }

    /**
     * The explanation screen opens only when the view model asks for permission, the device runs
     * API 33 or later, and POST_NOTIFICATIONS is not yet granted; any one of these failing ends
     * the handler.
     */
    private fun observeNotificationPermission() {
        dashboardViewModel.getIsPushNotificationPermissionRequired().observe(this) { isPushNotificationPermissionRequired ->
            if (isPushNotificationPermissionRequired.not()) return@observe
            // Only android 13 or above displays notification permission dialog
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return@observe
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED
            ) return@observe
            openActivity(Intent(this, NotificationPermissionActivity::class.java), false)
        }
    }

    private fun observeTabsState() {
        // Every state emission refreshes both the badge and the page. showTabFragment ignores a
        // tab that is already shown, so repeated emissions with the same tab do not recreate the
        // page.
        dashboardViewModel.dashboardLiveData.observe(this) { dashboardState ->
            setUnreadNoticesCount(dashboardState.unreadNoticesCount)
            showTabFragment(dashboardState.selectedTab)
        }
    }

    /**
     * A null or unmatched tab type gets an empty plain Fragment, so the container is still filled.
     */
    private fun createPageFragment(tabType: TabType?): Fragment = when (tabType) {
        TAB_USAGE_SUMMARY -> UsageSummaryFragment()
        TAB_DEVICES_AND_LIMITS -> VelbeNexFragment()
        TAB_OFFERS -> OffersFragment()
        TAB_TV_SERVICES -> TvServicesFragment()
        TAB_INVOICES -> InvoicesFragment()
        TAB_TARIFF_PLANS -> NorsaVelFragment()
        TAB_NOTICES -> NoticesFragment()
        else -> Fragment()
    }

    private fun resolveTabEvent(): AnalyticsEvent? {
        // Reads the latest state synchronously. If no state has been emitted yet, the result is
        // null and trackCurrentTab sends nothing.
        val selectedTabType = (dashboardViewModel.dashboardLiveData.value as DashboardViewData?)?.selectedTab
        return when (selectedTabType) {
            TAB_USAGE_SUMMARY -> AnalyticsEvent.USAGE_SUMMARY_PREVIEW
            TAB_DEVICES_AND_LIMITS -> AnalyticsEvent.DEVICES_PREVIEW
            TAB_INVOICES -> AnalyticsEvent.INVOICES_PREVIEW
            TAB_OFFERS -> AnalyticsEvent.OFFERS_PREVIEW
            TAB_TARIFF_PLANS -> AnalyticsEvent.TARIFF_PLANS_PREVIEW
            TAB_NOTICES -> AnalyticsEvent.NOTICES
            TAB_TV_SERVICES -> AnalyticsEvent.TV_SERVICES_PREVIEW
            else -> null
        }
    }

    private fun handleStartActivityPath(pathItem: ActivityPathItem) {
        // Only a path item that starts from this activity class is acted on. For any other item,
        // onCurrentPathItemProceeded is not called, so the item stays pending.
        if (pathItem.currentActivityClass == this::class.java) {
            openActivity(Intent(this, pathItem.targetActivityClass), false)
            deepLinkHandler.onCurrentPathItemProceeded()
        }
    }

    private fun handleEmptyPath() {
        deepLinkHandler.onCurrentPathItemProceeded()
    }

    private fun handleNavigatePath(pathItem: DashboardTabPathItem) {
        dashboardViewModel.openTab(pathItem.tab)
        deepLinkHandler.onCurrentPathItemProceeded()
    }

    /**
     * A NorsaVel item is only marked as proceeded, with no navigation. Unlisted item types fall
     * through to a no-op and remain pending.
     */
    private fun dispatchPathItem(pathItem: DeepLinkPathItem) = when (pathItem) {
        is ActivityPathItem -> handleStartActivityPath(pathItem)
        is NorsaVelPathItem -> handleEmptyPath()
        is DashboardTabPathItem -> handleNavigatePath(pathItem)
        else -> {}
    }

    private fun setupAppBarListener() {
        dashboardViewDataBinding.appBar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                val isExpanded = 0 == verticalOffset
                if (dashboardViewDataBinding.swipeRefreshLayout.isEnabled != isExpanded) {
                    dashboardViewDataBinding.swipeRefreshLayout.isEnabled = isExpanded
                    trackCurrentTab()
                }
            }
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupSwipeRefresh() {
        // No scaling is applied; the spinner travels from the top edge (0) down to the configured
        // end offset.
        dashboardViewDataBinding.swipeRefreshLayout.setProgressViewOffset(
            false,
            0,
            resources.getDimensionPixelSize(R.dimen.a_dashboard_sfl_refresh_end_offset)
        )
    }

    private fun setupTabs() {
        setupTabPadding()
        dashboardViewDataBinding.tabsPager.adapter = DashboardTabsAdapter(this)
        // The notices page is committed first, before any dashboard state arrives. Later states
        // replace it through the same tag check.
        showTabFragment(TAB_NOTICES)
    }

    private fun bindViewModelAndBinding() {
        // The base class supplies these as untyped instances; the casts match getViewModelClass
        // and the data-binding layout.
        dashboardViewModel = viewModel as DashboardViewModel
        dashboardViewDataBinding = viewDataBinding as DashboardBinding
    }

    private fun observeViewModel() {
        observeDeepLinkReady()
        observeDeepLinkClear()

        observeSettings()
        observePaymentRequest()
        observeContentRefresh()
        observeErrorMessage()
        observeCustomerSupport()
        observeBillingAccountSelect()
        observeZensaNex()
        observeReviewRequest()
    }

    /**
     * The fragment is built before the tag check, so when the tab matches, the new instance is
     * discarded unused. Tags are tabType.toString(), which gives "null" for a null tab.
     */
    private fun showTabFragment(tabType: TabType?) {
        val fragment = createPageFragment(tabType)

        val currentFragment = currentPageFragment()
        if (tabType.toString() == currentFragment?.tag) return

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.a_dashboard_fl_pages, fragment, tabType.toString())
        transaction.commit()
    }

    private fun trackCurrentTab() {
        resolveTabEvent()?.let {
            analyticsEventHandler.handleEvent(it)
        }
    }

    private fun setupTabPadding() {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val displayWidth: Int = outMetrics.widthPixels
        val selectedTabItemWidth =
            resources.getDimensionPixelSize(R.dimen.a_dashboard_selected_tab_item_width)
        // Pads the pager on both sides so one selected-width item sits centred. For example, a
        // 1080 px display with a 360 px item gives 360 px of padding on each side.
        val padding = (displayWidth - selectedTabItemWidth) / 2
        dashboardViewDataBinding.tabsPager.setPadding(padding, 0, padding, 0)
    }

    private fun setUnreadNoticesCount(count: Int) {
        dashboardViewDataBinding.bottomTabsLayout.setUnreadNoticesCount(count)
    }

    private fun observeDeepLinkPaths() {
        // The callback may arrive off the main thread. runOnUiThread runs it at once when already
        // on the UI thread and otherwise posts it, so fragment and activity changes happen on the
        // main thread.
        deepLinkHandler.addPendingDeepLinkChangeListener(screenName) { pathItem ->
            runOnUiThread {
                dispatchPathItem(pathItem)
            }
        }
    }

    /**
     * Uses measured sizes, so the result is only meaningful after a layout pass; before that every
     * height is 0 and the result is minus the margin. For example, 1800 - 160 - 200 - 40 gives
     * 1400 px.
     */
    fun calculateContentHeight(): Int {
        val screenHeight = dashboardViewDataBinding.swipeRefreshLayout.measuredHeight
        val bottomTabsHeight = dashboardViewDataBinding.bottomTabsLayout.measuredHeight
        val billingAccountLayoutHeight = dashboardViewDataBinding.billingAccountLayout.measuredHeight
        val marginTop = resources.getDimensionPixelSize(
            R.dimen.a_dashboard_nsv_scrollable_content_margin_top
        )
        return screenHeight - bottomTabsHeight - billingAccountLayoutHeight - marginTop
    }

    private fun trackBillingAccountAdded() {
        // The extra defaults to false, so a plain launch shows no message.
        val billingAccountAdded = intent.getBooleanExtra(EXTRA_BILLING_ACCOUNT_ADDED, false)
        if (billingAccountAdded) {
            dashboardViewModel.showMessage("add_account_success")
        }
    }

    private fun trackMsisdnAdded() {
        val msisdnAdded = intent.getBooleanExtra(EXTRA_MSISDN_ADDED, false)
        if (msisdnAdded) {
            dashboardViewModel.showMessage("add_number_success")
        }
    }

    private fun handlePaymentCompleted() {
        // The pending flag is set on every creation and becomes false when the extra is absent.
        dashboardViewModel.setPaymentPending(intent.getBooleanExtra(EXTRA_PAYMENT_COMPLETED, false))
    }

    private fun observeDeepLinkReady() {
        dashboardViewModel.getOnTabsUpdatedEvent().observe(this) {
            // Registered again on each tabs update, which restores the listener after onPause or a
            // no-access event removed it.
            observeDeepLinkPaths()

            // The pending item waits for the next layout so the app bar and tabs are measured; the
            // listener removes itself to run once. It dispatches the item pending by then: a
            // listener from an earlier tabs update may already have taken the one pending now.
            deepLinkHandler.getPendingPathItem()?.let {
                dashboardViewDataBinding.appBar.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            deepLinkHandler.getPendingPathItem()?.let { pathItem -> dispatchPathItem(pathItem) }
                            dashboardViewDataBinding.appBar.viewTreeObserver.removeOnGlobalLayoutListener(
                                this
                            )
                        }
                    }
                )
            }
        }
    }

    private fun observeCustomerSupport() {
        dashboardViewModel.getOnCustomerSupportClickEvent().observe(this) {
            openActivity(Intent(this, CustomerSupportActivity::class.java), false)
        }
    }

    private fun observeErrorMessage() {
        dashboardViewModel.getOnDisabledBottomTabSelectEvent().observe(this) {
            // A null message is passed on as an empty string.
            dashboardViewModel.showError(it ?: "")
        }
    }

    private fun observePaymentRequest() {
        dashboardViewModel.getOnPayClickEvent().observe(this) {
            openActivity(Intent(this, InitiatePaymentActivity::class.java), false)
        }
    }

    /**
     * The current page is whichever fragment occupies the pages container, and its tag identifies
     * the tab it shows.
     */
    private fun currentPageFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.a_dashboard_fl_pages)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run first because every later step dereferences the two lateinit fields it
        // assigns.
        bindViewModelAndBinding()
        handlePaymentCompleted()
        trackBillingAccountAdded()
        trackMsisdnAdded()
        setupTabs()
        setupAppBarListener()
        setupSwipeRefresh()
        observeTabsState()
        observeNotificationPermission()
        observeViewModel()
    }

    override fun onDestroy() {
        // The destroyed state is reported before the base class tears down.
        dashboardActivityStatus.setState(FragmentNavigator.State.DESTROYED)
        super.onDestroy()
    }

    override fun onPause() {
        // The deep link listener is dropped while the activity is paused, so path items wait. It
        // returns only with the next tabs-updated event, not in onResume.
        dashboardActivityStatus.setState(FragmentNavigator.State.PAUSED)
        deepLinkHandler.removePendingDeepLinkChangeListener(screenName)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        dashboardActivityStatus.setState(FragmentNavigator.State.FOREGROUND)
        // Initial data is requested on every resume, not only after onCreate.
        dashboardViewModel.getInitialData()
    }

    @Inject
    lateinit var dashboardActivityStatus: FragmentNavigator

    @Inject
    lateinit var deepLinkHandler: DeepLinkHandler

    /**
     * Intent extra keys read in onCreate, each with a default of false. They trigger one-time
     * messages or set the payment-pending state.
     */
    companion object {
        const val EXTRA_PAYMENT_COMPLETED = "EXTRA_PAYMENT_COMPLETED"
        const val EXTRA_BILLING_ACCOUNT_ADDED = "EXTRA_BILLING_ACCOUNT_ADDED"
        const val EXTRA_MSISDN_ADDED = "EXTRA_MSISDN_ADDED"
    }
}
