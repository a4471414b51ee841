/*
 * Shows an admin configuration screen with a switch and two buttons and forwards their events to a
 * UiRepository from QuatatoServices. In onViewCreated the fragment attaches itself to that
 * repository and shows a progress dialog. The progress stays up until the repository calls
 * setEnabled, which sets the switch on the UI thread and hides it. onDestroyView detaches the
 * repository and releases the view holder and dialog.
 */
package com.quatato.android.infrastructure.features.adminconfig

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import bh.BaseViewHolder
import com.quatato.R
import com.quatato.QuatatoServices
import com.quatato.android.infrastructure.ui.views.TTFAppCompatButton
import nf.GetInvoiceDetailsParams
import nf.UiRepository
import ui.CustomerSupportFaqViewModel

class AdminConfigFragment : Fragment(), GetInvoiceDetailsParams {

    /**
     * Set only in onViewCreated, so listener events that fire before then are ignored.
     */
    private var uiRepository: UiRepository? = null
    private var progressDialog: CustomerSupportFaqViewModel? = null
    private var viewHolder: AdminConfigViewHolder? = null

    private fun onSwitchCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        uiRepository?.onSwitchChanged(isChecked)
    }

    private fun onPrimaryButtonClicked(view: View?) {
        uiRepository?.onPrimaryClicked()
    }

    private fun onSecondaryButtonClicked(view: View?) {
        uiRepository?.onSecondaryClicked()
    }

    private fun applySwitchState(isEnabled: Boolean) {
        // Changing isChecked in code also fires the switch listener, so a new value is passed back
        // to onSwitchChanged.
        viewHolder?.setSwitchChecked(isEnabled)
        this.showProgress(false)
    }

    fun showProgress(show: Boolean) {
        try {
            // The dialog is created on first use and then reused; onDestroyView clears it, so a
            // new view gets a fresh one.
            if (progressDialog == null) {
                progressDialog = CustomerSupportFaqViewModel().apply {
                    setCancelable(true)
                }
            }
            if (show) {
                progressDialog?.let {
                    // The isShowing check keeps a repeated show(true) from showing the same dialog
                    // twice.
                    if (!it.isShowing) it.show(requireActivity())
                }
            } else {
                progressDialog?.hide()
            }
        } catch (e: Exception) {
            // Failures, such as requireActivity() throwing once the fragment is detached, are
            // logged instead of propagated.
            QuatatoServices.getLogger().logError(e)
        }
    }

    override fun goBack() {
        requireActivity().onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The holder is kept so that setEnabled can reach the switch later, and its containerView
        // becomes the fragment's root view.
        return AdminConfigViewHolder(inflater, container).also { holder ->
            viewHolder = holder
            holder.`switch`?.let {
                it.setOnCheckedChangeListener { button, isChecked ->
                    onSwitchCheckedChanged(
                        button,
                        isChecked
                    )
                }
            }
            holder.primaryButton?.let {
                it.setOnClickListener { view ->
                    onPrimaryButtonClicked(
                        view
                    )
                }
            }
            holder.secondaryButton?.let {
                it.setOnClickListener { view ->
                    onSecondaryButtonClicked(
                        view
                    )
                }
            }
        }.containerView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        uiRepository?.detach()
        viewHolder = null
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onStart() {
        super.onStart()
        requireActivity().title = requireActivity().getString(R.string.th_admin_config_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uiRepository = QuatatoServices.getUiRepository()
        uiRepository?.attach(this)
        showProgress(true)
    }

    override fun setEnabled(isEnabled: Boolean) {
        // View changes are allowed only on the UI thread; requireActivity() throws if the fragment
        // is no longer attached.
        requireActivity().runOnUiThread {
            applySwitchState(isEnabled)
        }
    }

    class AdminConfigViewHolder(layoutInflater: LayoutInflater, container: ViewGroup?) :
        BaseViewHolder(layoutInflater.inflate(R.layout.th_fragment_admin_config, container, false)) {

        /**
         * Looked up on every access instead of cached, and null if the layout lacks this view.
         */
        val `switch`: SwitchCompat?
            get() = containerView.findViewById(R.id.th_admin_config_switch)

        fun setSwitchChecked(isEnabled: Boolean) {
            `switch`?.isChecked = isEnabled
        }

        val secondaryButton: TTFAppCompatButton?
            get() = containerView.findViewById(R.id.th_admin_config_secondary_button)

        val primaryButton: TTFAppCompatButton?
            get() = containerView.findViewById(R.id.th_admin_config_primary_button)
    }
}
