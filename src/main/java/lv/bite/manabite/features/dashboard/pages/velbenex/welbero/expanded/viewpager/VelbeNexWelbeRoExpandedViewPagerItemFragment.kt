package lv.bite.manabite.features.dashboard.pages.velbenex.welbero.expanded.viewpager

import com.bumptech.glide.load.engine.GlideException
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import com.bumptech.glide.request.RequestListener
import databinding.DeviceLimitsDevicesOnLeaseExpandedViewPagerItemBinding
import devicelease.DeviceOnLease
import com.bumptech.glide.Glide
import leaseviewmodel.VelbeNexWelbeRoExpandedViewPagerItemViewModel
import leaseviewmodel.DeviceOnLeaseViewState
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.dialogs.infodialog.InfoDialogFragment
import com.bumptech.glide.request.target.Target

/**
 * Registers itself as the image request listener so it can hide or show the placeholder when the
 * image loads or fails.
 */
internal class VelbeNexWelbeRoExpandedViewPagerItemFragment : BaseViewModelFragment(), RequestListener<Drawable> {

    private lateinit var viewModel: VelbeNexWelbeRoExpandedViewPagerItemViewModel
    private lateinit var dataBinding: DeviceLimitsDevicesOnLeaseExpandedViewPagerItemBinding

    companion object {
        fun newInstance(deviceOnLease: DeviceOnLease) = VelbeNexWelbeRoExpandedViewPagerItemFragment()
            .apply {
                arguments = Bundle().apply {
                    putSerializable("arg_device_on_lease", deviceOnLease)
                }
            }
    }

    override fun getViewModelClass() = VelbeNexWelbeRoExpandedViewPagerItemViewModel::class.java

    override fun getLogTag() = "VelbeNexWelbeRoExpandedViewPagerItemFragment"

    override fun getLayoutId() = R.layout.fragment_device_limits_devices_on_lease_expanded_view_pager_adapter_item

    override fun shouldRetainView() = true

    private fun initialize() {
        logger.debug(logTag, "initialize()")
        viewModel = provideViewModel() as VelbeNexWelbeRoExpandedViewPagerItemViewModel
        dataBinding = provideDataBinding() as DeviceLimitsDevicesOnLeaseExpandedViewPagerItemBinding

        // Bind arguments
        val deviceOnLease = arguments?.getSerializable("arg_device_on_lease") as DeviceOnLease?
        if (deviceOnLease != null) {
            viewModel.setDeviceOnLease(deviceOnLease)
        }
    }

    override fun clearViewCache() = viewCache.clear()
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    private fun observeViewLiveData() {
        logger.debug(logTag, "getAndObserveViewLiveData()")
        // Observers are bound to the fragment rather than its view, so they outlive onDestroyView;
        // they are removed there by hand so a retained fragment does not stack duplicates.
        viewModel.viewState.observe(this, { viewState -> loadImage(viewState) })
    }

    private fun loadImage(viewState: DeviceOnLeaseViewState) {
        logger.debug(logTag, "getAndObserveViewLiveData() imageUrl=${viewState.deviceOnLease.imageUrl}")
        // A detached fragment has no context, so the image load is skipped.
        context?.let {
            Glide.with(it)
                .load(viewState.deviceOnLease.imageUrl)
                .listener(this)
                .into(dataBinding.deviceImage)
        }
    }

    private fun observeInsuranceInfoClick() {
        logger.debug(logTag, "getAndObserveOnInsuranceInformationClickEvent()")
        viewModel.insuranceInfoClick.observe(this, { showInsuranceInfo(it) })
    }

    private fun showInsuranceInfo(text: String) {
        logger.debug(logTag, "getAndObserveOnInsuranceInformationClickEvent() text=$text")
        val dialog = InfoDialogFragment.newInstance(text)
        // The dialog is shown only while an activity is attached, and logTag is used as its tag.
        activity?.supportFragmentManager?.let { dialog.show(it, logTag) }
    }

    // region Glide callbacks

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
        logger.debug(logTag, "onResourceReady()")
        dataBinding.imagePlaceholder.visibility = View.GONE
        // Returning false lets Glide still hand the image to the target view.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
        logger.debug(logTag, "onLoadFailed()")
        dataBinding.imagePlaceholder.visibility = View.VISIBLE
        // Returning false lets Glide still run the target's own failure handling after the
        // placeholder is shown.
        return false
    }

    // endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.debug(logTag, "onViewCreated()")
        // initialize() must run first because it assigns the lateinit viewModel and dataBinding
        // that the observers use.
        initialize()
        observeViewLiveData()
        observeInsuranceInfoClick()
    }

    override fun onDestroyView() {
        logger.debug(logTag, "onDestroyView()")
        // Observers are detached before the view is torn down so no callback touches dataBinding
        // afterwards.
        viewModel.viewState.removeObservers(this)
        viewModel.insuranceInfoClick.removeObservers(this)
        super.onDestroyView()
        clearViewCache()
    }
}
