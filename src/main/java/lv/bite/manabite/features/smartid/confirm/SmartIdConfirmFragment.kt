/*
 * Fragment for the SmartId confirmation screen that inflates its layout through data binding. Once
 * the view exists, it casts the base class's view model and binding to concrete types. Beyond
 * those casts it wires no observers or listeners.
 */
package lv.bite.manabite.features.smartid.confirm

import android.os.Bundle
import android.view.View
import app.binding.GuidelineTextBindingBase
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import smartid.confirm.SmartIdConfirmViewModel

open class SmartIdConfirmFragment : BaseViewModelFragment() {

    private lateinit var confirmViewModel: SmartIdConfirmViewModel
    private lateinit var confirmViewBinding: GuidelineTextBindingBase

    override fun getLayoutId() = R.layout.fragment_smartid_confirm

    override fun getViewModelClass(): Class<*> = SmartIdConfirmViewModel::class.java

    override fun usesDataBinding(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each cast throws ClassCastException if the base class supplies a different view model or
     * binding type.
     */
    private fun bindViewModel() {
        confirmViewModel = getViewModel() as SmartIdConfirmViewModel
        confirmViewBinding = getViewDataBinding() as GuidelineTextBindingBase
    }

    companion object {
    }
}
