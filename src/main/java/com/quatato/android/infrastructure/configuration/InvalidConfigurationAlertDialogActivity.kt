/*
 * Shows a one-button alert saying that initialization parameters are missing or invalid, then
 * closes itself. On each start it checks the shared state through UrlResolver.missingParameters()
 * to pick the texts. It replaces any dialog it already holds and wires confirm to finishWithEvent,
 * which finishes the activity and dispatches AccountSelectViewState.Dismissed.
 */
package com.quatato.android.infrastructure.configuration

import androidx.appcompat.app.AppCompatActivity
import com.quatato.R
import com.quatato.QuatatoServices
import ki.EventLogger
import kf.UrlResolver
import dradanex.state.AccountSelectViewState
import ui.CustomerSupportFaqViewModel

class InvalidConfigurationAlertDialogActivity: AppCompatActivity() {

    private val state by lazy { QuatatoServices.getStateProvider() }
    private val logger: EventLogger by lazy { QuatatoServices.getLogger() }

    private var alertDialog: CustomerSupportFaqViewModel? = null

    private fun finishWithEvent() {
        // The isFinishing check avoids a second finish call; the dismissal event is dispatched
        // either way.
        if (!isFinishing) finish()
        state.dispatch(AccountSelectViewState.Dismissed)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        alertDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        alertDialog?.dismiss()
    }

    override fun onStart() {
        super.onStart()
        try{
            val cancelButtonText = resources.getString(R.string.th_button_ok)
            // Only a result of true picks the missing-parameters texts; any other result falls
            // through to the invalid-parameters texts.
            val (title, message) = when (UrlResolver.missingParameters().invoke(state.getState())) {
                true -> {
                    resources.getString(R.string.th_missing_initialization_parameters_title) to resources.getString(R.string.th_missing_initialization_parameters_message)
                }
                else -> {
                    resources.getString(R.string.th_invalid_initialization_parameters_title) to resources.getString(R.string.th_invalid_initialization_parameters_message)
                }
            }
            CustomerSupportFaqViewModel(title, message, cancelButtonText, "") .apply {
                setFinishOnTouchOutside(false)
                setOnConfirm { finishWithEvent() }
            }.also {
                // Dismissing the earlier dialog first keeps a restarted activity from leaving two
                // dialogs open.
                alertDialog?.dismiss()
                alertDialog = it
            }.show(this@InvalidConfigurationAlertDialogActivity)
        }catch (e: Exception) {
            logger.logError(e)
        }
    }
}
