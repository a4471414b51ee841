/*
 * Shows the Smart-ID confirmation step for login and carries a code from the factory into the view
 * model. newInstance stores the code in the arguments bundle, and after the base view setup
 * bindViewModel copies it into the view model's view data.
 */
package lv.bite.manabite.features.login.smartid.confirm

import android.os.Bundle
import android.view.View
import app.smartid.login.SmartIdLoginConfirmViewModel
import lv.bite.manabite.features.smartid.confirm.SmartIdConfirmFragment

class SmartIdLoginConfirmFragment : SmartIdConfirmFragment() {
    private lateinit var smartIdLoginConfirmViewModel: SmartIdLoginConfirmViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel()
    }

    private fun bindViewModel() {
        smartIdLoginConfirmViewModel = this.getViewModel() as SmartIdLoginConfirmViewModel
        // Skipped when the argument is missing or the view data has no value yet, so the code
        // stays as the view model left it.
        arguments?.getString("EXTRA_CODE")?.let { code ->
            smartIdLoginConfirmViewModel.viewData.value?.code = code
        }
    }

    override fun getViewModelClass(): Class<*> {
        return SmartIdLoginConfirmViewModel::class.java
    }

    companion object {
        fun newInstance(code: String): SmartIdLoginConfirmFragment {
            return SmartIdLoginConfirmFragment().apply {
                this.arguments = Bundle().apply {
                    this.putString("EXTRA_CODE", code)
                }
            }
        }
    }
}
