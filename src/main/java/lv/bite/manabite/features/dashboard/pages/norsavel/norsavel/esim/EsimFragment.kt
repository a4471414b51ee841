/*
 * Runs the eSIM screen on top of BaseViewModelFragment, telling it the view model class, the
 * layout and that data binding is used. After the base view setup, initBindings fills two typed
 * lateinit fields that both observers read, so it must run first. State updates decide whether the
 * MSISDN input field shows an error, and tooltip events open an info dialog with the event's text.
 */
package lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.esim

import android.os.Bundle
import android.view.View
import app.binding.FragmentEsimBinding
import esim2.EsimViewData
import esim2.EsimViewModel
import app.format.TextFormatter
import javax.inject.Inject
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.dialogs.infodialog.InfoDialogFragment

class EsimFragment : BaseViewModelFragment() {

    @Inject
    lateinit var esimTracker: TextFormatter

    private lateinit var esimViewModel: EsimViewModel
    private lateinit var esimDataBinding: FragmentEsimBinding

    override fun getViewModelClass(): Class<*> {
        return EsimViewModel::class.java
    }

    override fun usesDataBinding(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_esim
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initBindings()
        observeState()
        observeInfoDialog()
    }

    private fun initBindings() {
        // These casts must match getViewModelClass and the binding generated for the layout; a
        // mismatch throws ClassCastException here.
        esimViewModel = viewModel as EsimViewModel
        esimDataBinding = viewDataBinding as FragmentEsimBinding
    }

    private fun observeInfoDialog() {
        // viewLifecycleOwner is the owner here, so this observer is removed when the
        // fragment's view is destroyed.
        esimViewModel.tooltipEvent.observe(viewLifecycleOwner) {
            showInfoDialog(it)
        }
    }

    private fun observeState() {
        esimViewModel.state.observe(this) { esimState ->
            bindEsimState(esimState)
        }
    }

    private fun bindEsimState(esimState: EsimViewData?) {
        // A null state, a null msisdnError or one with isVisible false all reach the else branch,
        // so an error shows only while the view model marks it visible.
        if (esimState?.msisdnError?.isVisible == true) {
            esimDataBinding.inputField.showErrorMessage(
                esimState.msisdnError.message
            )
        } else {
            esimDataBinding.inputField.clearError()
        }
    }

    private fun showInfoDialog(esimInfo: String) {
        // While the fragment has no activity the tooltip is dropped without a dialog; TAG is the
        // fragment-manager tag the dialog is shown under.
        activity?.supportFragmentManager?.let { fragmentManager ->
            InfoDialogFragment.newInstance(
                esimInfo
            ).show(fragmentManager, TAG)
        }
    }

    companion object {
        private const val TAG = "EsimFragment"
    }
}
