/*
 * Fragment that shows the first TV service in a card, opens external links and shows tooltip
 * dialogs. onViewCreated calls setupBindings, which gets the view model and binding, wires the
 * card's listeners and observes viewData; observeViewModelEvents then subscribes to navigation
 * events. Manage-services clicks and navigation events each read a URL from the latest viewData
 * and open it with ACTION_VIEW, or report a general error when the URL is invalid. Tooltip clicks
 * open an InfoDialogFragment whose text is looked up by key in the viewData texts map.
 */
package lv.bite.manabite.features.dashboard.pages.tvservices.information

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import androidx.lifecycle.Observer
import app.binding.TvServicesInformationViewBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.dialogs.infodialog.InfoDialogFragment
import tvservices.ManageServicesClickListener
import tvservices.TooltipClickListener
import tvservices2.TvServicesInformationViewData
import tvservices2.TvServicesInformationViewModel

class TvServicesInformationFragment : BaseViewModelFragment(), ManageServicesClickListener {

    private lateinit var tvServicesInformationViewDataBinding: TvServicesInformationViewBinding
    private lateinit var tvServicesInformationViewModel: TvServicesInformationViewModel

    /**
     * Each tooltip listener forwards to its own show method, and the three differ only in the
     * texts key they use.
     */
    private val titleTooltipClickListener = object : TooltipClickListener {
        override fun onClick() {
            showTitleTooltip()
        }
    }

    private val totalTooltipClickListener = object : TooltipClickListener {
        override fun onClick() {
            showTotalTooltip()
        }
    }

    private val extraCostsTooltipClickListener = object : TooltipClickListener {
        override fun onClick() {
            showExtraCostsTooltip()
        }
    }

    override fun onManageServicesClick() {
        // The URL is null when viewData has no value yet; URLUtil.isValidUrl rejects null, so the
        // error path runs.
        val url = tvServicesInformationViewModel.viewData.value?.tvServices?.manageServicesUrl
        if (!URLUtil.isValidUrl(url)) {
            tvServicesInformationViewModel.showGeneralError("general_message_action_failed")
            return
        }

        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }


    private fun observeViewModelEvents() {
        // The event payload is ignored, so every emission opens getItNowUrl from the current
        // viewData.
        tvServicesInformationViewModel.navigationEvents.observe(getViewLifecycleOwner(), Observer<Any> {
            openLinkFromEvent()
        })
    }

    private fun openLinkFromEvent() {
        val url = tvServicesInformationViewModel.viewData.value?.tvServices?.getItNowUrl
        if (!URLUtil.isValidUrl(url)) {
            tvServicesInformationViewModel.showGeneralError("general_message_action_failed")
            return
        }

        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun setupBindings() {

        tvServicesInformationViewModel = getViewModel() as TvServicesInformationViewModel
        tvServicesInformationViewDataBinding = getViewDataBinding()

        tvServicesInformationViewDataBinding.tvServicesCard.onManageServicesClickListener = this

        tvServicesInformationViewDataBinding.tvServicesCard.onTooltipTitleClickListener = titleTooltipClickListener
        tvServicesInformationViewDataBinding.tvServicesCard.onTooltipTotalClickListener = totalTooltipClickListener
        tvServicesInformationViewDataBinding.tvServicesCard.onTooltipExtraCostsClickListener = extraCostsTooltipClickListener

        // This observer must be registered after the binding is assigned, because bindState writes
        // to the binding.
        tvServicesInformationViewModel.viewData.observe(viewLifecycleOwner) {
            bindState(it)
        }
    }

    private fun bindState(viewData: TvServicesInformationViewData) {

        tvServicesInformationViewDataBinding.tvServicesCard.setTvServiceProduct(viewData.firstTvService)
        // The card stays hidden while loading.
        tvServicesInformationViewDataBinding.tvServicesCard.visibility =
            if (viewData.isNotLoading) View.VISIBLE else View.GONE
    }

    private fun showInfoDialog(textsKey: String) {
        // A missing key or empty viewData gives an empty string, so the dialog still opens with no
        // text.
        val text = tvServicesInformationViewModel.viewData.value?.texts?.get(textsKey).orEmpty()
        val dialogFragment = InfoDialogFragment.newInstance(text)
        // When the fragment is not attached to an activity, no dialog is shown.
        val fm = activity?.supportFragmentManager ?: return
        dialogFragment.show(fm, "TvServicesInformationFragment")
    }

    private fun showExtraCostsTooltip() {
        showInfoDialog("tv_services_extra_costs_tooltip")
    }

    private fun showTitleTooltip() {
        showInfoDialog("tv_services_title_tooltip")
    }

    private fun showTotalTooltip() {
        showInfoDialog("tv_services_total_tooltip")
    }

    override fun getLayoutId() = R.layout.fragment_tv_services_information

    override fun getViewModelClass() = TvServicesInformationViewModel::class.java

    override fun usesDataBinding() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupBindings must run first, because observeViewModelEvents reads the lateinit view
        // model and would throw if it were not set.
        setupBindings()
        observeViewModelEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object
}
