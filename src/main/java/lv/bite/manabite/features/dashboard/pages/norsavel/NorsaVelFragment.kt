/*
 * Shows a tabbed pager of service pages and keeps it in step with deep links and analytics. On
 * view creation it binds the view model and layout, links the tab strip to the page pager, asks
 * the view model to load tabs, and watches tab selection to send an analytics event for the
 * selected tab type. While resumed, it listens to the deep link handler and consumes any pending
 * path item, so a tariff plan tab item opens that tab and is marked as proceeded. onPause removes
 * the listener under the same key.
 */
package lv.bite.manabite.features.dashboard.pages.norsavel

import android.os.Bundle
import android.view.View
import analytics.AnalyticsEvent
import app.binding.NorsaVelBinding
import app.deeplink.DeepLinkHandler
import lt.bite.manobite.R
import app.tariff.Refreshable
import app.tariff.NorsaVelViewData
import app.tariff.NorsaVelViewModel
import lv.bite.manabite.base.BaseActivity
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.dashboard.DashboardActivity
import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.mivavik.MivaVikFragment
import norsavel.NorsaVelPagesAdapter
import norsavel.NorsaVelTab
import features.tabs.TabPagerAdapter
import navigation.path.DeepLinkPathItem
import navigation.path.TariffPlanTabPathItem

class NorsaVelFragment : BaseViewModelFragment(), Refreshable {

    /**
     * Must be assigned before onResume, since onResume and onPause both use it.
     */
    lateinit var deepLinkHandler: DeepLinkHandler

    private lateinit var norsaVelViewDataBinding: NorsaVelBinding
    private lateinit var norsaVelViewModel: NorsaVelViewModel

    override fun usesDataBinding(): Boolean = true

    override fun getViewModelClass(): Class<*> {
        return NorsaVelViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tariff_plans
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        // The key must match the one in registerPathListener, or the listener stays registered
        // after pause.
        deepLinkHandler.removePendingDeepLinkChangeListener("NorsaVelFragment")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        consumePendingPathItem()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first: setupTabs, setupPages, loadTabs and observeViewModel all read the
        // lateinit fields it sets.
        initBindings()
        setupTabs()
        setupPages()
        norsaVelViewModel.loadTabs()
        observeViewModel()
    }

    override fun refresh() {
        // Moves focus off any input to the tab strip before hiding the keyboard; throws if the
        // activity is not a BaseActivity.
        norsaVelViewDataBinding.fNorsaVelTabs.requestFocus()
        (activity as BaseActivity).hideKeyboard()
    }

    // deep link handling

    private fun consumePendingPathItem() {
        // The listener is registered before the pending item is read, so a path change that
        // arrives later is still handled.
        registerPathListener()
        deepLinkHandler.getPendingPathItem()?.let { pendingPathItem ->
            handlePathItem(pendingPathItem)
        }
    }

    private fun registerPathListener() {
        deepLinkHandler.addPendingDeepLinkChangeListener("NorsaVelFragment") { pathItem ->
            activity?.runOnUiThread {
                handlePathItem(pathItem)
            }
        }
    }

    /**
     * Path items of other types are ignored and are not marked as proceeded.
     */
    private fun handlePathItem(pathItem: DeepLinkPathItem) = when (pathItem) {
        is TariffPlanTabPathItem -> openTariffPlan(pathItem)
        else -> {}
    }

    private fun openTariffPlan(pathItem: TariffPlanTabPathItem) {
        norsaVelViewModel.openTab(pathItem.tab)
        // Only marked proceeded after the tab has been requested from the view model.
        deepLinkHandler.onCurrentPathItemProceeded()
    }

    // setup

    private fun setupPages() {
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // DashboardActivity.
        val parentHeight = (activity as DashboardActivity).calculateContentHeight()
        norsaVelViewDataBinding.fNorsaVelVpPages.setMinChildrenHeight(parentHeight)
        norsaVelViewDataBinding.fNorsaVelVpPages.adapter = NorsaVelPagesAdapter(childFragmentManager, this)
    }

    private fun setupTabs() {
        norsaVelViewDataBinding.fNorsaVelTabs.setTabViews(activity)
        norsaVelViewDataBinding.fNorsaVelTabs.adapter = TabPagerAdapter<NorsaVelTab, NorsaVelTab.TabType>(
            requireActivity(),
            5
        )
        // Keeps the tab strip and page pager in sync; each page change calls
        // onTariffPlanPageSelected.
        norsaVelViewDataBinding.fNorsaVelTabs.setPageChangeListeners(
            norsaVelViewDataBinding.fNorsaVelVpPages,
            ::onTariffPlanPageSelected
        )
    }

    private fun initBindings() {
        norsaVelViewModel =
            viewModel as NorsaVelViewModel
        norsaVelViewDataBinding =
            viewDataBinding as NorsaVelBinding
    }

    private fun onTariffPlanPageSelected(position: Int) {
        // Guards against positions beyond the adapter's page count. Only a MivaVikFragment
        // page submits its value when selected, once its view is created (a tapped tab's page
        // may not be created yet).
        if ((norsaVelViewDataBinding.fNorsaVelVpPages.adapter as NorsaVelPagesAdapter).count > position) {
            (((norsaVelViewDataBinding.fNorsaVelVpPages.adapter as NorsaVelPagesAdapter)
                .getItem(position)) as? MivaVikFragment)?.takeIf { it.view != null }?.submitValue()
        }
    }

    // analytics

    private fun getSelectedServiceType(): AnalyticsEvent? {
        // A null state or a null selected tab falls to the else branch, so no event is sent.
        return when((norsaVelViewModel.state.value as NorsaVelViewData?)?.selectedTab) {
            NorsaVelTab.TabType.ADDITIONAL_SERVICES -> AnalyticsEvent.ADDITIONAL_SERVICES
            NorsaVelTab.TabType.COST_CONTROL -> AnalyticsEvent.COST_CONTROL
            NorsaVelTab.TabType.BLOCKING -> AnalyticsEvent.BLOCK_SERVICES
            NorsaVelTab.TabType.ESIM -> AnalyticsEvent.ESIM
            else -> null
        }
    }

    private fun sendCurrentServiceType() {
        // Tab types without a mapping send nothing.
        getSelectedServiceType()?.let { analyticsEventHandler.handleEvent(it) }
    }

    // listeners

    private fun observeViewModel() {
        // Observed with the view lifecycle, so it stops at onDestroyView; the event reads the
        // selected tab from the current state, not from the event.
        norsaVelViewModel.getOnTabSelectedEvent().observe(viewLifecycleOwner) { sendCurrentServiceType() }
    }

    companion object
}
