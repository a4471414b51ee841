/*
 * Fills two child-fragment slots, top and bottom, from the set of ExpandedBlock values that the
 * view model emits. On each emission, DEVICES_ON_LEASE decides whether the top slot holds the
 * WelbeRo fragment or is cleared. The bottom slot gets the authorization screen, or a limits
 * screen chosen by build flavor, or is cleared. Every load first checks the slot, so repeated
 * emissions do not rebuild a fragment that is already there. Loading sets the container VISIBLE.
 * Hiding removes the fragment and sets the container GONE, so an empty slot takes no space.
 */
package lv.bite.manabite.features.dashboard.pages.velbenex.expanded

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import config.Flavor
import databinding.FragmentDeviceLimitsExpandedBinding
import lt.bite.manobite.BuildConfig
import velbenex.VelbeNexExpandedViewModel
import velbenex.ExpandedBlock
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.authorization.VelbeNexAuthorizationFragment
import lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.limit.VelbeNexCreditLimitFragment
import lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.paymentlimit.expanded.VelbeNexPaymentLimitExpandedFragment
import lv.bite.manabite.features.dashboard.pages.velbenex.welbero.expanded.VelbeNexWelbeRoExpandedFragment

class VelbeNexExpandedFragment : BaseViewModelFragment() {

    private lateinit var binding: FragmentDeviceLimitsExpandedBinding
    private lateinit var velbeNexExpandedViewModel: VelbeNexExpandedViewModel

    override fun getScreenName(): String = "VelbeNexExpandedFragment"

    override fun getViewModelClass(): Class<*> = VelbeNexExpandedViewModel::class.java

    override fun isNestedFragment(): Boolean {
        return true
    }

    private fun initViewModel() {
        logger.info("VelbeNexExpandedFragment", "initialize()")
        velbeNexExpandedViewModel = viewModel as VelbeNexExpandedViewModel
        binding = viewDataBinding as FragmentDeviceLimitsExpandedBinding
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_limits_expanded
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logger.info("VelbeNexExpandedFragment", "onViewCreated()")

        initViewModel()
        observeExpandedBlocks()
    }

    // ----- Fragment loading ------------------------------------------------------------------------------------------------------------------------------------------------------

    private fun loadTopFragment() {
        logger.info("VelbeNexExpandedFragment", "loadTopFragment()")
        // The top check ignores the class, so any fragment already in the top slot counts as
        // loaded.
        if (isFragmentVisible(R.id.fragment_device_limits_expanded_top_frame_layout)) return

        val fragment = VelbeNexWelbeRoExpandedFragment()
        replaceFragment(
            fragment = fragment,
            containerViewId = R.id.fragment_device_limits_expanded_top_frame_layout
        )
    }

    private fun loadBottomAuthenticateFragment() {
        logger.info("VelbeNexExpandedFragment", "loadBottomFragmentAuthenticate()")
        // Checked by class, so a limits screen sitting in the bottom slot is replaced by
        // authorization rather than kept.
        if (isFragmentVisible(R.id.fragment_device_limits_expanded_bottom_frame_layout, VelbeNexAuthorizationFragment::class.java)) return

        val fragment = VelbeNexAuthorizationFragment()
        replaceFragment(
            fragment = fragment,
            containerViewId = R.id.fragment_device_limits_expanded_bottom_frame_layout
        )
    }

    private fun loadBottomLimitsFragment() {
        logger.info("VelbeNexExpandedFragment", "loadBottomFragmentLimits()")
        val flavor = Flavor.LV
        // The flavor check picks between the payment limit and the credit limit screen
        if (isFragmentVisible(
                R.id.fragment_device_limits_expanded_bottom_frame_layout,
                if (BuildConfig.FLAVOR.contains(flavor.flavorName)) VelbeNexPaymentLimitExpandedFragment::class.java else VelbeNexCreditLimitFragment::class.java
            )
        ) return

        replaceFragment(
            fragment = if (BuildConfig.FLAVOR.contains(flavor.flavorName)) VelbeNexPaymentLimitExpandedFragment() else VelbeNexCreditLimitFragment(),
            containerViewId = R.id.fragment_device_limits_expanded_bottom_frame_layout
        )
    }

    // ----- Fragment handling -----------------------------------------------------------------------------------------------------------------------------------------------------

    private fun replaceFragment(fragment: Fragment, containerViewId: Int) {
        logger.info("VelbeNexExpandedFragment", "replaceFragment()")
        (this.view?.findViewById<View>(containerViewId))?.visibility = View.VISIBLE

        this.childFragmentManager.commit {
            // replace removes whatever fragment the container holds and adds the new one in the
            // same transaction.
            replace(containerViewId, fragment)
        }
    }

    private fun isFragmentVisible(containerViewId: Int, instance: Class<*>? = null): Boolean {
        val fragment = childFragmentManager.findFragmentById(containerViewId)
        // With a class given, the result is true only for a fragment of that class. Example: the
        // bottom slot holds VelbeNexCreditLimitFragment and the check asks for
        // VelbeNexAuthorizationFragment, so the result is false and the slot is replaced.
        val isFragmentVisible = if (instance != null) fragment != null && instance.isInstance(fragment) else fragment != null

        logger.info("VelbeNexExpandedFragment", "isFragmentVisible() containerResId=$containerViewId, isFragmentVisible=$isFragmentVisible")
        return isFragmentVisible
    }

    private fun hideTopFragment() {
        logger.info("VelbeNexExpandedFragment", "hideTopFragment()")
        // Nothing is removed or collapsed when the top slot is already empty.
        if (isFragmentVisible(R.id.fragment_device_limits_expanded_top_frame_layout)) hideFragment(containerViewId = R.id.fragment_device_limits_expanded_top_frame_layout)
    }

    private fun hideBottomFragment() {
        logger.info("VelbeNexExpandedFragment", "hideBottomFragment()")
        // Runs only when the bottom slot holds some fragment.
        if (isFragmentVisible(R.id.fragment_device_limits_expanded_bottom_frame_layout)) hideFragment(containerViewId = R.id.fragment_device_limits_expanded_bottom_frame_layout)
    }

    private fun hideFragment(containerViewId: Int) {
        logger.info("VelbeNexExpandedFragment", "hideFragment()")
        val fragment = childFragmentManager.findFragmentById(containerViewId)
        if (fragment != null) {
            childFragmentManager.commit {
                remove(fragment)
            }
        }

        (this.view?.findViewById<View>(containerViewId))?.visibility = View.GONE
    }

    // ----- Observers -------------------------------------------------------------------------------------------------------------------------------------------------------------

    private fun observeExpandedBlocks() {
        // The subscription follows the view lifecycle and stops when the view is destroyed.
        velbeNexExpandedViewModel.onExpandedBlocksChangedEvent.observe(viewLifecycleOwner) {
            logger.info("VelbeNexExpandedFragment", "observeExpandedBlocksChangedEvent() it=$it")
            // Top fragment
            if (it.contains(ExpandedBlock.DEVICES_ON_LEASE)) {
                loadTopFragment()
            } else {
                hideTopFragment()
            }

            // Bottom fragment
            if (it.contains(ExpandedBlock.CREDIT_LIMIT_AUTHENTICATE)) {
                loadBottomAuthenticateFragment()
            } else if (it.contains(ExpandedBlock.CREDIT_LIMIT_SHOW_LIMITS)) {
                loadBottomLimitsFragment()
            } else {
                hideBottomFragment()
            }
        }
    }

    companion object {
    }
}
