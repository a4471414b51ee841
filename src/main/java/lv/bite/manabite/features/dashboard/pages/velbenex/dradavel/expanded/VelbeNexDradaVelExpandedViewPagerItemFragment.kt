package lv.bite.manabite.features.dashboard.pages.velbenex.dradavel.expanded

import com.bumptech.glide.load.engine.GlideException
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import com.bumptech.glide.request.RequestListener
import databinding.DeviceLimitsDevicesOnRentExpandedViewPagerItemBinding
import devicerent.DeviceOnRent
import com.bumptech.glide.Glide
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import com.bumptech.glide.request.target.Target
import rentviewmodel.VelbeNexDeviceOnRentExpandedViewPagerItemViewModel
import rentviewmodel.DeviceOnRentViewState

/**
 * Registers itself as the image request listener to toggle the placeholder by load result.
 */
internal class VelbeNexDradaVelExpandedViewPagerItemFragment : BaseViewModelFragment(), RequestListener<Drawable> {

    private lateinit var viewModel: VelbeNexDeviceOnRentExpandedViewPagerItemViewModel
    private lateinit var dataBinding: DeviceLimitsDevicesOnRentExpandedViewPagerItemBinding

    companion object {
        fun newInstance(deviceOnRent: DeviceOnRent) = VelbeNexDradaVelExpandedViewPagerItemFragment()
            .apply {
                arguments = Bundle().apply {
                    putSerializable("arg_device_on_rent", deviceOnRent)
                }
            }
    }

    override fun getViewModelClass() = VelbeNexDeviceOnRentExpandedViewPagerItemViewModel::class.java

    override fun getLogTag() = "VelbeNexDradaVelExpandedViewPagerItemFragment"

    override fun getLayoutId() = R.layout.fragment_device_limits_devices_on_rent_expanded_view_pager_adapter_item

    override fun shouldRetainView() = true

    private fun initialize() {
        logger.debug(logTag, "initialize()")
        viewModel = provideViewModel() as VelbeNexDeviceOnRentExpandedViewPagerItemViewModel
        dataBinding = provideDataBinding() as DeviceLimitsDevicesOnRentExpandedViewPagerItemBinding

        // Bind arguments
        val deviceOnRent = arguments?.getSerializable("arg_device_on_rent") as DeviceOnRent?
        if (deviceOnRent != null) {
            viewModel.setDeviceOnRent(deviceOnRent)
        }
    }

    override fun clearViewCache() = viewCache.clear()
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    private fun observeViewLiveData() {
        logger.debug(logTag, "getAndObserveViewLiveData()")
        // Bound to the fragment, not its view, so onDestroyView removes it to avoid duplicate
        // observers when the view is recreated.
        viewModel.viewState.observe(this, { viewState -> loadImage(viewState) })
    }

    private fun loadImage(viewState: DeviceOnRentViewState) {
        logger.debug(logTag, "getAndObserveViewLiveData() imageUrl=${viewState.deviceOnRent.imageUrl}")
        // Without a context, because the fragment is detached, no load is started.
        context?.let {
            Glide.with(it)
                .load(viewState.deviceOnRent.imageUrl)
                .listener(this)
                .into(dataBinding.deviceImage)
        }
    }

    // region Glide callbacks

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
        logger.debug(logTag, "onResourceReady()")
        dataBinding.imagePlaceholder.visibility = View.GONE
        // Returning false lets Glide still set the image on the target.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
        logger.debug(logTag, "onLoadFailed()")
        dataBinding.imagePlaceholder.visibility = View.VISIBLE
        // Returning false keeps Glide's own failure handling on the target.
        return false
    }

    // endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.debug(logTag, "onViewCreated()")
        // initialize() must precede observing because it assigns the lateinit viewModel.
        initialize()
        observeViewLiveData()
    }

    override fun onDestroyView() {
        logger.debug(logTag, "onDestroyView()")
        viewModel.viewState.removeObservers(this)
        super.onDestroyView()
        clearViewCache()
    }
}
