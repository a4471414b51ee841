/*
 * Shows a business-manager support screen and turns its back, email and call clicks into
 * navigation and intents handled by other apps. Overrides tell the base activity to use data
 * binding with the given layout and view-model class. onCreate casts the resulting objects into
 * typed fields, then subscribes to three click events from the view model. The email and call
 * handlers read the view data snapshot at click time, so they act on whatever the view model holds
 * at that moment.
 */
package lv.bite.manabite.features.customersupport.businessmanager

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.binding.BusinessManagerBinding
import customersupport3.CustomerSupportBusinessManagerViewModel
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import app.user.AppUser

class CustomerSupportBusinessManagerActivity : BaseViewModelActivity() {

    companion object {
        private const val TAG = "CustomerSupportBusinessManagerActivity"
    }

    /**
     * Both fields are lateinit, so reading either one before initializeViewModels runs throws
     * UninitializedPropertyAccessException; onConnectionLost arriving before onCreate would be one
     * such case.
     */
    private lateinit var customerSupportBusinessManagerViewModel: CustomerSupportBusinessManagerViewModel
    private lateinit var binding: BusinessManagerBinding

    override fun usesDataBinding() = true

    override fun getLayoutId() = R.layout.activity_customer_support_business_manager

    override fun getViewModelClass() = CustomerSupportBusinessManagerViewModel::class.java

    private fun initializeViewModels() {
        logger.debug(TAG, "initialize()")
        // Both casts are unchecked against the base class's declared types. A view model or
        // binding of another class throws ClassCastException here, so getViewModelClass and
        // getLayoutId must stay matched with these types.
        this.customerSupportBusinessManagerViewModel = this.viewModel as CustomerSupportBusinessManagerViewModel
        this.binding = this.viewDataBinding as BusinessManagerBinding

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")
        initializeViewModels()

        observeBackClickEvent()
        observeMessageClickEvent()
        observeCallClickEvent()
    }

    override fun onConnectionLost() {
        this.customerSupportBusinessManagerViewModel.showGeneralError("general_message_internet_lost")
    }

    private fun observeBackClickEvent() {
        logger.debug(TAG, "getAndObserveOnBackClickEvent()")
        this.customerSupportBusinessManagerViewModel.getOnBackButtonClickEvent().observe(
            this@CustomerSupportBusinessManagerActivity
        ) {
            // Going through the dispatcher gives any enabled OnBackPressedCallback the back event
            // first; only when none is enabled does the activity's default back handling run.
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun observeMessageClickEvent() {
        logger.debug(TAG, "getAndObserveOnMessageClickEvent()")
        this.customerSupportBusinessManagerViewModel.getOnCustomerSupportBusinessManagerEmailClickEvent().observe(
            this@CustomerSupportBusinessManagerActivity
        ) {
            sendSupportEmail()
        }
    }

    private fun observeCallClickEvent() {
        logger.debug(TAG, "getAndObserveOnCallClickEvent()")
        this.customerSupportBusinessManagerViewModel.getOnCustomerSupportBusinessManagerCallClickEvent().observe(
            this@CustomerSupportBusinessManagerActivity
        ) {
            dialSupportPhone()
        }
    }

    private fun dialSupportPhone() {
        val viewData = this.customerSupportBusinessManagerViewModel.getCustomerSupportBusinessManagerViewLiveData().value
        // ACTION_DIAL opens a dialer with the number filled in but does not place the call, so no
        // call permission is needed. A null view data or null number falls back to an empty
        // string.
        val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts(
            "tel",
            viewData?.phoneNumber ?: "",
            null
        ))
        startActivity(intent)
    }

    private fun sendSupportEmail() {
        val viewData = this.customerSupportBusinessManagerViewModel.getCustomerSupportBusinessManagerViewLiveData().value
        val billingAccountNumber = viewData?.billingAccountNumber ?: ""
        val billingAccountName = viewData?.billingAccountName ?: ""

        // Subject and body switch on the same language value from one snapshot. Any language other
        // than LV, RU or LT, or missing view data, takes the else branch in both.
        val subject = when(viewData?.userLanguage) {
            AppUser.Language.LV -> {
                this.getString(R.string.customer_support_business_manager_message_subject_lv)
            }
            AppUser.Language.RU -> {
                this.getString(R.string.customer_support_business_manager_message_subject_ru)
            }
            AppUser.Language.LT -> {
                this.getString(R.string.customer_support_business_manager_message_subject_lt)
            }
            else -> { "" }
        }

        val body = when(viewData?.userLanguage) {
            AppUser.Language.LV -> {
                // The account name and number are passed in this order as format arguments, so the
                // placeholders in each localized body string must expect them in that order.
                this.getString(R.string.customer_support_business_manager_message_body_lv, billingAccountName, billingAccountNumber)
            }
            AppUser.Language.RU -> {
                this.getString(R.string.customer_support_business_manager_message_body_ru, billingAccountName, billingAccountNumber)
            }
            AppUser.Language.LT -> {
                this.getString(R.string.customer_support_business_manager_message_body_lt, billingAccountName, billingAccountNumber)
            }
            else -> { "" }
        }

        // ACTION_SENDTO with a mailto URI limits matches to apps that handle that scheme, and the
        // two extras prefill the subject and the message text.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.fromParts("mailto", viewData?.email ?: "", null)
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }

        // Open chooser so the user can pick the mail app
        startActivity(Intent.createChooser(intent, ""))
    }

    override fun getScreenName(): String {
        return TAG
    }
}
