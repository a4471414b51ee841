/*
 * Runs the ZenraVan verification step of registration on the
 * fragment_register_verification_bite_id layout, reporting VERIFY_BITE_ACCOUNT. initialize, called
 * after the base onViewCreated, caches the view model and the binding. submit forwards to the view
 * model's onContinueClicked. Because both fields are lateinit, calling submit before the view is
 * created throws.
 */
package lv.bite.manabite.features.register.registerverification.zenravan

import android.os.Bundle
import android.view.View
import analytics.AnalyticsEvent
import app.binding.RegisterVerificationZenraVanBinding
import register.zenravan.RegisterVerificationZenraVanViewModel
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import register.verification2.RegisterVerificationView

class RegisterVerificationZenraVanFragment : BaseViewModelFragment(),
    RegisterVerificationView {

    val viewCache = mutableMapOf<Int, View>()

    companion object

    private lateinit var registerVerificationZenraVanViewModel: RegisterVerificationZenraVanViewModel

    private lateinit var binding: RegisterVerificationZenraVanBinding

    /**
     * The layout name differs from the class name, yet initialize expects the binding built from
     * this layout to be a RegisterVerificationZenraVanBinding.
     */
    override fun getLayoutId() = R.layout.fragment_register_verification_bite_id

    override fun usesDataBinding() = true

    override fun getViewModelClass() = RegisterVerificationZenraVanViewModel::class.java

    override fun getAnalyticsEvent() = AnalyticsEvent.VERIFY_BITE_ACCOUNT

    override fun clearViews() {
        // Emptied in onDestroyView, so the map keeps no views after the hierarchy is gone.
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initialize()
    }

    private fun initialize() {
        registerVerificationZenraVanViewModel = getViewModel() as RegisterVerificationZenraVanViewModel
        // Throws ClassCastException unless getViewDataBinding returns a
        // RegisterVerificationZenraVanBinding.
        binding = getViewDataBinding() as RegisterVerificationZenraVanBinding
    }

    override fun submit() {
        registerVerificationZenraVanViewModel.onContinueClicked()
    }

}
