/*
 * Links an amount input, a seek bar and a limit view to MivaVikViewModel in both directions. Each
 * edit is forwarded to afterAmountTextChanged. Amounts pushed back through amountLiveData are
 * written with the text watcher detached, so they do not echo back into the view model. A value is
 * submitted on the keyboard's Done action or on the view model's clear-focus event. Submitting
 * clears the limit error and calls refresh on a Refreshable, which must be supplied through
 * setOnFocusListener before any submit happens. Losing focus reports the current text separately,
 * and each state emission recolors the label and suffix and shows or hides the limit.
 */
package lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.mivavik

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.binding.FragmentMivaVikBinding
import app.di.providers2.MivaVikViewData
import app.di.providers2.MivaVikViewModel
import app.format.TextFormatter
import app.tariff.Refreshable
import javax.inject.Inject
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseActivity
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.dialogs.infodialog.InfoDialogFragment

class MivaVikFragment : BaseViewModelFragment(), TextWatcher, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    override lateinit var viewModel: MivaVikViewModel
    private lateinit var dataBinding: FragmentMivaVikBinding

    @Inject
    lateinit var stringFormatUtils: TextFormatter



    /**
     * This is lateinit, so submitValue throws if setOnFocusListener has not been called first.
     */
    private lateinit var onFocusListener: Refreshable

    companion object {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews assigns viewModel and dataBinding, which every observer below needs.
        initViews()

        observeState()
        observeMivaVikText()
        observeSubmit()
        observeShowKeyboard()
        observeTooltip()
        observeHideKeyboard()

    }

    private fun observeMivaVikText() {
        viewModel.amountLiveData.observe(viewLifecycleOwner) {
            updateText(it)
        }
    }

    private fun updateText(amount: String) {
        // The watcher is detached so that setText does not call afterAmountTextChanged again,
        // which could emit the amount again and loop.
        dataBinding.amountInput.removeTextChangedListener(this)
        dataBinding.amountInput.setText(amount)
        // Places the caret after the last character; for example, amount "25" sets the selection
        // to 2.
        dataBinding.amountInput.setSelection(amount.length)
        dataBinding.amountInput.addTextChangedListener(this)
    }


    private fun observeSubmit() {
        viewModel.onClearFocusEvent.observe(viewLifecycleOwner) {
            submitValue()
        }
    }

    private fun observeHideKeyboard() {
        // The cast assumes the host activity is a BaseActivity; any other host makes it throw
        // ClassCastException.
        viewModel.onHideKeyboard.observe(viewLifecycleOwner) {
            (activity as BaseActivity).hideKeyboard()
        }
    }

    private fun observeShowKeyboard() {
        viewModel.onInputClicked.observe(viewLifecycleOwner) {
            dataBinding.amountInput.requestFocus()
            // The safe cast yields null if the fragment has no context, in which case focus is
            // requested but no keyboard is shown.
            val imm: InputMethodManager? = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(dataBinding.amountInput, 0)
        }

    }

    private fun observeTooltip() {
        viewModel.onTooltipClick.observe(viewLifecycleOwner) {
            // Falls back to an empty string when the view data or the translation key is absent.
            val contentText = viewModel.mivaVikViewData.value?.translations?.get("cost_control_tooltip_text") ?: ""
            val infoDialog = InfoDialogFragment.newInstance(contentText)
            activity?.supportFragmentManager?.let { fragmentManager ->
                infoDialog.show(fragmentManager, "MivaVikFragment")
            }
        }
    }

    private fun observeState() {
        viewModel.mivaVikViewData.observe(viewLifecycleOwner) {
            applyState(it)
        }
    }

    private fun applyState(state: MivaVikViewData?) {
        (state)?.let { viewData ->
            context?.let {
                // isChecked swaps the active and inactive colors between the label and the suffix.
                if (viewData.isChecked) {
                    dataBinding.label.setTextColor(ContextCompat.getColor(it, R.color.default_text_color_normal))
                    dataBinding.suffix.setTextColor(ContextCompat.getColor(it, R.color.default_color_inactive))
                } else {
                    dataBinding.label.setTextColor(ContextCompat.getColor(it, R.color.default_color_inactive))
                    dataBinding.suffix.setTextColor(ContextCompat.getColor(it, R.color.default_text_color_normal))
                }
            }
            // A set limit shows its value, and an unset one hides the limit display.
            if (viewData.limit.isSet) {
                dataBinding.limitView.showLimit(viewData.limit.value)
            } else if (!viewData.limit.isSet) {
                dataBinding.limitView.hideLimit()
            }
        }
    }




    private fun initViews() {
        viewModel = getViewModel() as MivaVikViewModel
        dataBinding = getViewDataBinding() as FragmentMivaVikBinding
        // SRC_IN tints the progress track and the thumb with the primary color while keeping each
        // drawable's shape.
        dataBinding.seekBar.progressDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(requireActivity(), R.color.colorPrimary), BlendModeCompat.SRC_IN))
        dataBinding.seekBar.thumb.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(requireActivity(), R.color.colorPrimary), BlendModeCompat.SRC_IN))
        // The limit view is initialized before the observers can call showLimit or hideLimit on
        // it.
        dataBinding.limitView.initialize()
        // The fragment itself handles both focus and editor actions; isMivaVikField filters out
        // events from other views.
        dataBinding.amountInput.onFocusChangeListener = this
        dataBinding.amountInput.setOnEditorActionListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cost_control

    }

    override fun getViewModelClass(): Class<*> {
        return MivaVikViewModel::class.java
    }

    override fun usesDataBinding(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }



    /**
     * Left empty because TextWatcher requires it; only afterTextChanged is used.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {


        // The whole current text is sent on every edit, not just the changed part.
        viewModel.afterAmountTextChanged(s.toString())
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only Done on the amount field is consumed; returning true stops the keyboard's default
        // handling, and every other action returns false.
        if(isMivaVikField(v) && actionId == EditorInfo.IME_ACTION_DONE) {
            submitValue()
            return true
        }
        return false
    }


    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Gaining focus is ignored; only losing it reports the typed text.
        if (isMivaVikField(v) && !hasFocus) {
            viewModel.onAmountFocusLost(dataBinding.amountInput.text.toString())

        }
    }

    /**
     * Matches by view id, so a null view never matches.
     */
    private fun isMivaVikField(v: View?) = v?.id == dataBinding.amountInput.id

    /**
     * Public, so it is reachable both from the Done action and from the view model's clear-focus
     * event.
     */
    fun submitValue() {
        dataBinding.limitView.clearError()
        onFocusListener.refresh()
    }

    fun setOnFocusListener(onFocusListener: Refreshable) {
        this.onFocusListener = onFocusListener
    }
}
