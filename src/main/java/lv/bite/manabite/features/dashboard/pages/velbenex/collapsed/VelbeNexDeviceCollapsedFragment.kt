package lv.bite.manabite.features.dashboard.pages.velbenex.collapsed

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.databinding.FragmentVelbeNexDeviceCollapsedBinding

class VelbeNexDeviceCollapsedFragment : BaseViewModelFragment() {

    private lateinit var usageSummaryCollapsedCollapsedViewModel: VelbeNexCollapsedViewModel

    override fun getLayoutResId(): Int {
        return R.layout.fragment_device_limits_device_collapsed
    }

    override fun getViewModelClass(): Class<*> {
        return VelbeNexCollapsedViewModel::class.java
    }

    override fun getLogTag(): String {
        return "VelbeNexDeviceCollapsedFragment"
    }

    override fun isRetainingInstance(): Boolean {
        return true
    }

    /**
     * initialize() must run before getAndObserveViewLiveData(), which reads the lateinit view
     * model; reversing them throws UninitializedPropertyAccessException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.debug(logTag, "onViewCreated()")
        initialize()
        getAndObserveViewLiveData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The cast throws ClassCastException unless the parent's view model is a
     * VelbeNexCollapsedViewModel.
     */
    private fun initialize() {
        logger.debug(logTag, "initialize()")
        // Get parent viewmodel and binding
        usageSummaryCollapsedCollapsedViewModel = this.parentViewModel as VelbeNexCollapsedViewModel
        val dataBinding = binding as FragmentVelbeNexDeviceCollapsedBinding
    }

    private fun getAndObserveViewLiveData() {
        // The observer only logs each value and does not update any view.
        usageSummaryCollapsedCollapsedViewModel.viewLiveData.observe(this,
            Observer {
                logger.debug("$logTag", "getAndObserveViewLiveData() it=$it")
            })
    }
}
