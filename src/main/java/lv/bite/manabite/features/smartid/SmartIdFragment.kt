/*
 * Fragment for the SmartId input screen, built through data binding, that shows or clears a
 * personal-code error on a single input field. In onViewCreated it first casts the base class's
 * view model and binding to concrete types, then observes the view model's UI state. The casts
 * must run before the observer is registered, because the observer reads the lateinit binding.
 */
package lv.bite.manabite.features.smartid

import android.os.Bundle
import android.view.View
import app.binding.AbstractInputFieldBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import app.smartid.SmartIdViewModel

open class SmartIdFragment : BaseViewModelFragment() {

    private lateinit var smartIdViewModel: SmartIdViewModel
    private lateinit var smartIdViewDataBinding: AbstractInputFieldBinding

    override fun usesDataBinding(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_smartid
    }

    override fun getViewModelClass(): Class<*> = SmartIdViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel()
        observeUiState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindViewModel() {
        smartIdViewModel = getViewModel() as SmartIdViewModel
        smartIdViewDataBinding = getViewDataBinding() as AbstractInputFieldBinding
    }

    private fun observeUiState() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. The error
        // appears only when the state, its error and isVisible == true are all present. Any other
        // case clears an earlier error, so a null state also clears it.
        smartIdViewModel.getUiState().observe(viewLifecycleOwner) { viewData ->
            val showError = viewData?.personalCodeError?.isVisible == true
            with(smartIdViewDataBinding) {
                if (showError) {
                    // The !! assertions hold because showError can only be true when both viewData
                    // and personalCodeError are non-null.
                    inputField.showErrorMessage(viewData!!.personalCodeError!!.message)
                } else {
                    inputField.clearError()
                }
            }
        }
    }

    companion object {
    }
}
