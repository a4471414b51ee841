package lv.bite.manabite.features.settings.gdpr

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import app.binding.DorleRexBinding
import app.gdpr2.DorleRexViewModel
import app.zensanex.ZensaNexData
import analytics.AnalyticsEvent
import accountselect.AccountSelectArgs
import event.EmptyEvent
import extensions.setBoldTitle
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.dialogs.infodialog.InfoDialogFragment
import lv.bite.manabite.features.settings.gdpr.accountselect.AccountSelectActivity
import lv.bite.manabite.features.settings.gdpr.zensanex.ZensaNexActivity
import settings.OnConfirmDisableEventData

class DorleRexActivity : BaseViewModelActivity() {

    companion object {
        private const val TAG = "DorleRexActivity"
    }

    private lateinit var dorleRexViewModel: DorleRexViewModel
    private lateinit var dataBinding: DorleRexBinding

    override fun getLayoutId(): Int = R.layout.activity_gdpr_settings

    override fun getViewModelClass(): Class<*> = DorleRexViewModel::class.java

    override fun usesDataBinding(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")

        // Must run first, because every observer below reads the lateinit view model.
        initialize()
        getAndObserveOnBackClickEvent()
        getAndObserverOpenInfoDialogEvent()
        getAndObserveOnDorleRexUpdatedEvent()
        getAndObserveOnGdprConfirmChangesEvent()
        getAndObserveOnSelectAccountClickEvent()
        getAndObserveOnSelectMsisdnClickEvent()
    }

    override fun onConnectionLost() {
        logger.debug(TAG, "internetConnectionLost()")
        dorleRexViewModel.showGeneralError("general_message_internet_lost")
    }

    override fun getAnalyticsEvent(): AnalyticsEvent? = AnalyticsEvent.GDPR_SETTINGS

    override fun getScreenName(): String = TAG

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // These request codes must match the ones passed to openActivity in openAccountSelect
        // (10001) and openZensaNex (10002). Cancelled or other results are ignored. If no data
        // is returned, nulls are passed on to the view model.
        when {
            requestCode == 10001 && resultCode == Activity.RESULT_OK -> {
                val accountNumber = data?.getStringExtra("EXTRA_ACCOUNT_NUMBER")
                val accountName = data?.getStringExtra("EXTRA_ACCOUNT_NAME")
                dorleRexViewModel.onAccountSelected(accountNumber, accountName)
            }

            requestCode == 10002 && resultCode == Activity.RESULT_OK -> {
                val msisdnNumber = data?.getStringExtra("EXTRA_MSISDN_NUMBER")
                val msisdnName = data?.getStringExtra("EXTRA_MSISDN_NAME")
                dorleRexViewModel.onMsisdnSelected(msisdnNumber, msisdnName)
            }
        }
    }

    /**
     * Observes the back button click event and handles it.
     */
    private fun getAndObserveOnBackClickEvent() {
        logger.debug(TAG, "getAndObserveOnBackClickEvent()")
        dorleRexViewModel.getOnBackButtonClickEvent().observe(this, Observer { handleBackClick(it) })
    }

    /**
     * Handles the back button click event.
     *
     * @param event new event value.
     */
    private fun handleBackClick(event: EmptyEvent) {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Observes the GDPR confirm changes event and handles it.
     */
    private fun getAndObserveOnGdprConfirmChangesEvent() {
        logger.debug(TAG, "getAndObserveOnGdprConfirmChangesEvent()")
        dorleRexViewModel.getOnGdprConfirmChangesEvent().observe(this, Observer { it?.let(::showConfirmDialog) })
    }

    /**
     * Opens up a dialog that tells user that his settings will be changed.
     */
    private fun showConfirmDialog(eventData: OnConfirmDisableEventData) {
        // Inside run, `this` is eventData, so the builder needs the qualified activity reference.
        eventData.run {
            AlertDialog.Builder(this@DorleRexActivity, R.style.AlertDialogTheme)
                    .setBoldTitle(titleText)
                    .setMessage(messageText)
                    .setPositiveButton(confirmText) { dialog, _ -> confirmChanges(dialog) }
                    .setNegativeButton(cancelText) { dialog, _ -> onDialogCancel(dialog) }
                    .show()
        }
    }

    private fun confirmChanges(dialog: DialogInterface) {
        // Only the positive button confirms disabling consent. Cancelling leaves the settings as
        // they were.
        dorleRexViewModel.onGdprConsentDisabledConfirm()
    }

    private fun onDialogCancel(dialog: DialogInterface) {
        // Nothing to do here.
    }

    /**
     * Observes the GDPR settings updated event and handles it.
     */
    private fun getAndObserveOnDorleRexUpdatedEvent() {
        logger.debug(TAG, "getAndObserveOnDorleRexUpdatedEvent()")
        dorleRexViewModel.getOnDorleRexUpdatedEvent().observe(this, Observer { finishWithResult(it) })
    }

    /**
     * Sets result and finishes this activity.
     */
    private fun finishWithResult(event: EmptyEvent) {
        // RESULT_OK tells the caller that the GDPR settings were saved. A back press leaves the
        // default result.
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Observes the select account click event and handles it.
     */
    private fun getAndObserveOnSelectAccountClickEvent() {
        logger.debug(TAG, "getAndObserveOnSelectAccountClickEvent()")
        dorleRexViewModel.getOnSelectAccountClickEvent().observe(this, Observer { it?.let(::openAccountSelect) })
    }

    /**
     * Starts account select activity.
     */
    private fun openAccountSelect(e: AccountSelectArgs) {
        val intent = Intent(this, AccountSelectActivity::class.java).apply {
            // Both picker activities read their arguments from the same "EXTRA_DATA" key.
            putExtra("EXTRA_DATA", e)
        }
        openActivity(intent, false, 10001)
    }

    /**
     * Observes the select msisdn click event and handles it.
     */
    private fun getAndObserveOnSelectMsisdnClickEvent() {
        logger.debug(TAG, "getAndObserveOnSelectMsisdnClickEvent()")
        dorleRexViewModel.getOnSelectMsisdnClickEvent().observe(this, Observer { it?.let(::openZensaNex) })
    }

    /**
     * Starts msisdn select activity.
     */
    private fun openZensaNex(f: ZensaNexData) {
        val intent = Intent(this, ZensaNexActivity::class.java).apply {
            putExtra("EXTRA_DATA", f)
        }
        openActivity(intent, false, 10002)
    }

    /**
     * Observes the open info dialog event and handles it.
     */
    private fun getAndObserverOpenInfoDialogEvent() {
        logger.debug(TAG, "getAndObserverOpenInfoDialogEvent()")
        dorleRexViewModel.getOpenInfoDialogEvent().observe(this, Observer { showInfoDialog(it) })
    }

    /**
     * Shows info dialog.
     */
    private fun showInfoDialog(text: String) {
        // The activity name is reused as the fragment tag for the info dialog.
        InfoDialogFragment.newInstance(text).show(supportFragmentManager, TAG)
    }

    /**
     * Initializes activity so that it's ready for use.
     */
    private fun initialize() {
        logger.debug(TAG, "initialize()")
        dorleRexViewModel = getViewModel() as DorleRexViewModel
        dataBinding = getViewDataBinding() as DorleRexBinding
    }
}
