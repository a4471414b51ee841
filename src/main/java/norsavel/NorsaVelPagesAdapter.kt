/*
 * Turns each tab type into a newly created page fragment for a ViewPager by overriding the
 * createFragment hook of ExpandedPagePagesAdapter. Only the cost-control page receives the
 * Refreshable passed in at construction. That listener is read back from the adapter attached to
 * the pager rather than from this instance, so the pager must hold an adapter of this class.
 */
package norsavel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.tariff.Refreshable
import features.tabs.ExpandedPagePagesAdapter
import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.additionalservices.AdditionalServicesFragment
import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.blocking.BlockingFragment
import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.mivavik.MivaVikFragment
import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.esim.EsimFragment
import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.yourplan.YourPlanFragment
import norsavel.NorsaVelTab.TabType
import norsavel.NorsaVelTab.TabType.ADDITIONAL_SERVICES
import norsavel.NorsaVelTab.TabType.BLOCKING
import norsavel.NorsaVelTab.TabType.COST_CONTROL
import norsavel.NorsaVelTab.TabType.ESIM
import norsavel.NorsaVelTab.TabType.YOUR_PLAN

/**
 * onFocusListener is kept only to hand to the cost-control page. No other page created here
 * receives it.
 */
class NorsaVelPagesAdapter(
    supportFragmentManager: FragmentManager,
    private val onFocusListener: Refreshable
) : ExpandedPagePagesAdapter<NorsaVelTab, TabType>(supportFragmentManager) {
    override fun createFragment(
        tabType: TabType,
        viewPager: ViewPager
    ): Fragment {
        // The focus listener is read from the adapter currently set on viewPager. That adapter
        // must be a NorsaVelPagesAdapter, or this cast throws.
        val adapter = viewPager.adapter as NorsaVelPagesAdapter
        // The when has no else branch, so adding a constant to TabType stops this from compiling
        // until the new tab is given a fragment.
        return when (tabType) {
            YOUR_PLAN -> {
                YourPlanFragment()
            }
            ADDITIONAL_SERVICES -> {
                AdditionalServicesFragment()
            }
            BLOCKING -> {
                BlockingFragment()
            }
            ESIM -> {
                EsimFragment()
            }
            COST_CONTROL -> {
                MivaVikFragment().apply {
                    setOnFocusListener(adapter.onFocusListener)
                }
            }
        }
    }
}
