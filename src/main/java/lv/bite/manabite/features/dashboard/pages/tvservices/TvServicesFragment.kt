/*
 * Hosts the TV services screen: a tab strip linked to a page pager whose pages come from a pager
 * adapter over the child fragment manager. After the base class creates the view, the fragment
 * fetches its view model and data binding, then sets up tabs and pages, which both need the
 * binding.
 */
package lv.bite.manabite.features.dashboard.pages.tvservices

import android.os.Bundle
import android.view.View
import app.binding.FragmentTvServicesBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.dashboard.DashboardActivity
import features.tabs.TabPagerAdapter
import tvservices.TvServicesPagerAdapter
import tvservices.TvServicesViewModel

class TvServicesFragment : BaseViewModelFragment() {

    /**
     * Assigned in bindViewModel from the base class result; reading it earlier throws.
     */
    override lateinit var viewModel: TvServicesViewModel

    private lateinit var binding: FragmentTvServicesBinding

    override fun getViewModelClass(): Class<*> {
        return TvServicesViewModel::class.java
    }

    override fun usesDataBinding(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tv_services
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first, because setupTabs and setupPager use the lateinit binding.
        bindViewModel()
        setupTabs()
        setupPager()
    }

    /**
     * Gets the view model and the view data binding
     */
    private fun bindViewModel() {
        viewModel = getViewModel() as TvServicesViewModel
        binding = getViewDataBinding() as FragmentTvServicesBinding
    }

    private fun setupTabs() {
        binding.tvTabsPager.setTabViews(activity)
        binding.tvTabsPager.adapter = TabPagerAdapter<tvservices.TvServicesTab, tvservices.TvServicesTab.TvServicesTabType>(requireActivity(), 2)
        binding.tvTabsPager.setPageChangeListeners(binding.pagesPager)
    }

    private fun setupPager() {
        // The cast needs the host activity to be DashboardActivity; otherwise it throws
        // ClassCastException.
        val contentHeight = (activity as DashboardActivity).calculateContentHeight()
        binding.pagesPager.setMinChildrenHeight(contentHeight)
        binding.pagesPager.offscreenPageLimit = 2
        // childFragmentManager ties the page fragments to this fragment rather than to the
        // activity.
        binding.pagesPager.adapter = TvServicesPagerAdapter(childFragmentManager)
    }

    companion object
}
