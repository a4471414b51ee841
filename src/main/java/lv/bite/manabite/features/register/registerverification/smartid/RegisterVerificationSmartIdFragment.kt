/*
 * Adapts the shared Smart-ID screen to the registration verification step: once the view exists,
 * the view model is fetched and cast, and submit forwards the continue action to it. submit must
 * not run before onViewCreated, because the lateinit field is unset until then.
 */
package lv.bite.manabite.features.register.registerverification.smartid

import android.os.Bundle
import android.view.View
import lv.bite.manabite.features.smartid.SmartIdFragment
import register.verification2.RegisterVerificationView
import welvatix.RegisterVerificationSmartIdViewModel

class RegisterVerificationSmartIdFragment : SmartIdFragment(), RegisterVerificationView {

    private lateinit var registerVerificationSmartIdViewModel: RegisterVerificationSmartIdViewModel

    override fun getViewModelClass(): Class<*> = RegisterVerificationSmartIdViewModel::class.java

    override fun submit() {
        registerVerificationSmartIdViewModel.onContinueClicked()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        bindViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindViewModel() {
        // The cast holds only if getViewModel yields the type named in getViewModelClass.
        registerVerificationSmartIdViewModel = getViewModel() as RegisterVerificationSmartIdViewModel
    }

    companion object

}
