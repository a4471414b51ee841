/*
 * Runs the passphrase form and keeps the password field, the eye icon and the billing-account
 * indicator in step with the view model's view data. onCreate casts the base class's view model
 * and binding, then subscribes to four view-model streams: back clicks, billing-account select
 * clicks, clear-focus requests and view data. A select click launches BillingAccountSelectActivity
 * with the current account number under request code 123. onActivityResult hands a returned
 * BillingAccount to the view model's onBillingAccountSelected. The two update helpers read the
 * view model's current value rather than the emitted item, so they can run whenever the view data
 * changes.
 */
package lv.bite.manabite.features.settings.passphrase

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat
import app.binding.PassphraseBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts
import lv.bite.manabite.features.billingaccountselect.BillingAccountSelectActivity
import passphrase.PassphraseViewModel

/**
 * Passphrase screen
 */

internal class PassphraseActivity : BaseViewModelActivity() {

    companion object {
        private const val TAG = "PassphraseActivity"
    }

    /**
     * Set in initialize, which onCreate calls before subscribing. Every observer below depends on
     * this field.
     */
    private lateinit var passphraseViewModel: PassphraseViewModel
    private lateinit var passphraseViewDataBinding: PassphraseBinding

    /**
     * Initializes class members
     */
    private fun initialize() {
        logger.debug(TAG, "initialize()")
        passphraseViewModel = viewModel as PassphraseViewModel
        passphraseViewDataBinding = viewDataBinding as PassphraseBinding
    }

    /**
     * Observes back click event from ViewModel
     */
    private fun observeOnBackClickEvent() {
        logger.debug(TAG, "getAndObserveOnBackClickEvent()")
        passphraseViewModel.getOnBackButtonClickEvent().observe(this) {
            // Going through the dispatcher lets any registered back callbacks handle the event
            // before the activity's default behavior runs.
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Observes billing account select click event from ViewModel
     */
    private fun observeBillingAccountSelectClickEvent() {
        logger.debug(TAG, "getAndObserveOnBillingAccountSelectClickEvent()")
        passphraseViewModel.getOnBillingAccountSelectClickEvent().observe(this) {
            val extras = Intent(this, BillingAccountSelectActivity::class.java).apply {
                putExtra("EXTRA_UPDATE_BILLING_ACCOUNT", false)

                val viewData = passphraseViewModel.getViewData().value

                // If the view data has no value yet, the extra is stored as null.
                putExtra("EXTRA_BILLING_ACCOUNT", viewData?.billingAccountNumber)
            }

            // The same request code is matched in onActivityResult, so changing one requires
            // changing the other.
            startActivityForResult(extras, 123)
        }
    }

    /**
     * Observes clear focus event from ViewModel
     */
    private fun observeClearFocusEvent() {
        logger.debug(TAG, "getAndObserveClearFocusEvent()")
        passphraseViewModel.getClearFocusEvent().observe(this) {
            // Moving focus to focusView takes it away from the input field before the keyboard is
            // hidden.
            passphraseViewDataBinding.focusView.requestFocus()

            hideKeyboard()
        }
    }

    /**
     * Observes ViewModel LiveData
     */
    private fun observeViewLiveData() {
        logger.debug(TAG, "getAndObserveViewLiveData()")
        passphraseViewModel.getViewData().observe(this) {
            // Null view data skips both updates.
            if (it == null) return@observe

            updateEyeIcon()
            updateIndicatorTextSize()
        }
    }

    /**
     * Shows or hides the indicator and sets its text size depending on whether a billing account name is present
     */
    private fun updateIndicatorTextSize() {
        logger.debug(TAG, "setShowPasswordIndicator()")

        val viewData = passphraseViewModel.getViewData().value
        val visibility: Int
        val textSizeRes: Int

        // isNullOrEmpty also covers null view data. For example, a name "" gives GONE with the big
        // text size, while a name "Main" gives VISIBLE with the small size. The text size is
        // applied even when the container is hidden.
        if (viewData?.billingAccountName.isNullOrEmpty()) {
            visibility = View.GONE
            textSizeRes = R.dimen.l_billing_account_and_msisdn_text_big
        } else {
            visibility = View.VISIBLE
            textSizeRes = R.dimen.l_billing_account_and_msisdn_text_small
        }

        passphraseViewDataBinding.indicatorContainer.visibility = visibility
        // getDimension returns pixels, so the size is passed with COMPLEX_UNIT_PX to avoid scaling
        // it a second time.
        passphraseViewDataBinding.indicatorText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(textSizeRes)
        )
    }

    /**
     * Updates eye icon and password input type based on data in ViewModel
     */
    private fun updateEyeIcon() {
        logger.debug(TAG, "setShowPasswordIndicator()")

        val viewData = passphraseViewModel.getViewData().value
        val inputType: Int

        // Comparing with true treats null view data, and a null or false showPassword, as the
        // hidden state.
        if (viewData?.showPassword == true) {
            passphraseViewDataBinding.eyeIcon.setImageResource(R.drawable.ic_eye_active)
            inputType = InputType.TYPE_CLASS_TEXT
        } else {
            passphraseViewDataBinding.eyeIcon.setImageResource(R.drawable.ic_eye_inactive)
            // The password variation masks the typed characters, while plain TYPE_CLASS_TEXT shows
            // them.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }

        passphraseViewDataBinding.passwordInput.apply {
            this.inputType = inputType
            // The font is set again after inputType because switching to a password input type
            // makes the TextView change its typeface to monospace.
            typeface = ResourcesCompat.getFont(this@PassphraseActivity, R.font.roboto_regular)
        }
    }

    /**
     * Override [BaseViewModelActivity]
     * @{inheritDoc}
     */
    override fun getViewModelClass() = PassphraseViewModel::class.java

    /**
     * Override [BaseViewModelActivity]
     * @{inheritDoc}
     */
    override fun usesDataBinding() = true

    /**
     * Override [BaseViewModelActivity]
     * @{inheritDoc}
     */
    @LayoutRes
    override fun getLayoutId() = R.layout.activity_passphrase

    /**
     * Override [BaseViewModelActivity]
     *
     * @{inheritDoc}
     */
    override fun getScreenName() = "PassphraseActivity"

    /**
     * Override [BaseViewModelActivity]
     * @{inheritDoc}
     */
    override fun onConnectionLost() {
        logger.debug(TAG, "internetConnectionLost()")
        passphraseViewModel.showGeneralError("general_message_internet_lost")
    }

    /**
     * Override [Activity]
     * @{inheritDoc}
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")
        initialize()
        observeOnBackClickEvent()
        observeBillingAccountSelectClickEvent()
        observeClearFocusEvent()
        observeViewLiveData()
    }

    /**
     * Override [Activity]
     * @{inheritDoc}
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logger.debug(TAG, "onActivityResult(), requestCode=$requestCode, resultCode-$resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            123 -> {
                // Other result codes are ignored. If the extra is missing, the nullable cast gives
                // null and nothing reaches the view model. A value of another type would throw
                // ClassCastException.
                if (resultCode == RESULT_OK) {
                    (data?.getSerializableExtra("EXTRA_BILLING_ACCOUNT") as BillingAccounts.BillingAccount?)
                        ?.also(passphraseViewModel::onBillingAccountSelected)
                }
            }
        }
    }

}
