/*
 * Customer support hub that turns view-model events into actions: other support screens, an email
 * chooser, the dialer, a browser, deep-link follow-up, or an Intercom live chat. Live chat relies
 * on shared state. initIntercom starts the SDK and records a time window. openLiveChat registers
 * the user and then posts showComposerRunnable to run when that window ends. The runnable hides
 * the buttons group and opens the composer, and onDestroy removes it if it is still pending. The
 * feedback screen is the only one started with a request code, and an OK result shows a thank-you
 * message. A help-enabled event consumes a pending deep link, and a help-disabled event closes the
 * screen.
 */
package lv.bite.manabite.features.customersupport

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.URLUtil
import analytics.AnalyticsEvent
import app.binding.CustomerSupportBinding
import app.customersupport.CustomerSupportViewModel
import app.customersupport.SupportChannel
import app.deeplink.DeepLinkHandler
import event.EmptyEvent
import app.intercom.IntercomCredentials
import app.support.EmailContents
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.customersupport.businessmanager.CustomerSupportBusinessManagerActivity
import lv.bite.manabite.features.customersupport.faq.CustomerSupportFaqActivity
import lv.bite.manabite.features.customersupport.feedback.CustomerSupportFeedbackActivity
import lv.bite.manabite.features.customersupport.retailstores.CustomerSupportRetailStoresActivity
import navigation.path.ActivityPathItem
import navigation.path.DeepLinkPathItem

class CustomerSupportActivity : BaseViewModelActivity() {

    /**
     * Never assigned in this class, so it must be set before helpEnabledEvent fires. Otherwise
     * handleDeepLinks throws UninitializedPropertyAccessException.
     */
    lateinit var deepLinkHandler: DeepLinkHandler

    // Earliest time at which the message composer is shown after Intercom initialization
    private var intercomDelayEndMillis: Long = 0L
    /**
     * Used only to post and cancel showComposerRunnable.
     */
    private val handler = Handler()

    override lateinit var viewModel: CustomerSupportViewModel
    private lateinit var viewBinding: CustomerSupportBinding

    override fun getScreenName() = "CustomerSupportActivity"

    override fun getAnalyticsEvent() = AnalyticsEvent.CUSTOMER_SUPPORT

    override fun getViewModelClass() = CustomerSupportViewModel::class.java

    override fun onConnectionLost() {
        viewModel.showGeneralError("general_message_internet_lost")
    }

    override fun usesDataBinding() = true

    override fun getLayoutId() = R.layout.activity_customer_support

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")

        initialize()
        observeOnBackClickEvent()
        observeNavigationClickEvent()
        observeMessageClickEvent()
        observeOnCallClickEvent()
        observeInitIntercomEvent()
        observeOpenDashboardEvent()
        observeDeepLinkPathEvent()
        observeOpenUrlEvent()
    }

    private fun initialize() {
        logger.debug(TAG, "initialize()")
        viewModel = getViewModel() as CustomerSupportViewModel
        viewBinding = getViewDataBinding() as CustomerSupportBinding
    }

    private fun observeOnBackClickEvent() {
        logger.debug(TAG, "getAndObserveOnBackClickEvent()")
        viewModel.onBackButtonClickEvent.observe(this, ::onBackClickEvent)
    }

    private fun onBackClickEvent(event: EmptyEvent) {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun observeNavigationClickEvent() {
        logger.debug(TAG, "getAndObserveOnCustomerSupportNavigationClickEvent()")
        viewModel.onCustomerSupportNavigationClickEvent.observe(this, ::onNavigationClickEvent)
    }

    /**
     * A null channel, or any value not listed, does nothing.
     */
    private fun onNavigationClickEvent(channel: SupportChannel?) {
        when (channel) {
            SupportChannel.BUSINESS_MANAGER -> openActivity(
                Intent(
                    this,
                    CustomerSupportBusinessManagerActivity::class.java
                ),
                false
            )
            SupportChannel.RETAIL_STORES -> openActivity(
                Intent(
                    this,
                    CustomerSupportRetailStoresActivity::class.java
                ),
                false
            )
            SupportChannel.FAQ -> openActivity(Intent(this, CustomerSupportFaqActivity::class.java), false)
            SupportChannel.LIVE_CHAT ->
                openLiveChat()
            SupportChannel.FEEDBACK ->
                openActivity(Intent(this, CustomerSupportFeedbackActivity::class.java), false, REQUEST_SUGGEST_FUNCTIONALITY)
            else -> {}
        }
    }

    private fun observeMessageClickEvent() {
        logger.debug(TAG, "getAndObserveOnMessageClickEvent()")
        viewModel.onCustomerSupportMessageClickEvent.observe(this, ::onMessageClickEvent)
    }

    private fun onMessageClickEvent(emailContents: EmailContents) {
        openEmailClient(emailContents)
    }

    private fun observeOnCallClickEvent() {
        logger.debug(TAG, "getAndObserveOnCallClickEvent()")
        viewModel.onCustomerSupportCallClickEvent.observe(this, ::onCallClickEvent)
    }

    private fun onCallClickEvent(event: EmptyEvent) {
        call()
    }

    private fun openLiveChat() {
        logger.debug(TAG, "openLiveChat()")

        // Each field missing from the view state, or a missing view state, is sent to Intercom as
        // an empty string.
        val userAttributes = UserAttributes.Builder()
            .withName(viewModel.viewStateLiveData.value?.userName ?: "")
            .withCustomAttribute(CUSTOM_ATTRIBUTE_USER_SURNAME, viewModel.viewStateLiveData.value?.userSurname ?: "")
            .withCustomAttribute(CUSTOM_ATTRIBUTE_BILLING_ACCOUNT_NUMBER, viewModel.viewStateLiveData.value?.billingAccountNumber ?: "")
            .withCustomAttribute(CUSTOM_ATTRIBUTE_MSISDN, viewModel.viewStateLiveData.value?.msisdn ?: "")
            .build()

        // The user is registered by email first, then the name and custom attributes are pushed.
        Intercom.client().registerIdentifiedUser(Registration.create().withEmail(viewModel.viewStateLiveData.value?.userEmail ?: ""))

        Intercom.client().updateUser(userAttributes)

        // Show the group while Intercom is still initializing; the delayed runnable hides it again
        if (intercomDelayEndMillis > System.currentTimeMillis()) {
            viewBinding.buttonsGroup.visibility = View.VISIBLE
        }

        // The delay is the time left in the window. For example, if Intercom was initialized at T
        // and chat is opened at T+3000 ms, the composer appears 5000 ms later. Once the window has
        // passed, the delay is zero or negative and the runnable runs as soon as the handler is
        // free.
        handler.postDelayed(showComposerRunnable, intercomDelayEndMillis - System.currentTimeMillis())
    }

    private fun openEmailClient(emailContents: EmailContents) {
        logger.debug(TAG, "openEmailClient(), emailContents=$emailContents")

        // The mailto address comes from resources, while subject and body come from the view
        // model. The chooser has an empty title.
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.customer_support_email_address), null))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailContents.subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailContents.body)
        startActivity(Intent.createChooser(emailIntent, ""))
    }

    private fun observeOpenUrlEvent() {
        logger.debug(TAG, "getAndObserveOpenUrlEvent()")
        viewModel.linkToFullVersionEvent.observe(this, ::onOpenUrlEvent)
    }

    private fun onOpenUrlEvent(url: String) {
        openUrl(url)
    }

    private fun openUrl(url: String) {
        logger.debug(TAG, "openUrl() url=$url")

        // An invalid URL and a failed start, such as no app to handle it, both show the same
        // general error.
        if (URLUtil.isValidUrl(url)) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            } catch (e: Exception) {
                viewModel.showGeneralError("general_message_action_failed")
            }
        } else {
            viewModel.showGeneralError("general_message_action_failed")
        }
    }

    private fun observeDeepLinkPathEvent() {
        logger.debug(TAG, "getAndObserveHandleDeeplinkPathEvent()")
        // helpEnabledEvent leads to deep-link handling, while helpDisabledEvent (below) finishes
        // the screen.
        viewModel.helpEnabledEvent.observe(this, ::onDeepLinkPathEvent)
    }

    private fun observeOpenDashboardEvent() {
        logger.debug(TAG, "getAndObserveOpenDashboardEvent()")
        viewModel.helpDisabledEvent.observe(this, ::onOpenDashboardEvent)
    }

    private fun onDeepLinkPathEvent(event: EmptyEvent) {
        handleDeepLinks()
    }

    private fun onOpenDashboardEvent(event: EmptyEvent) {
        finish()
    }

    private fun observeInitIntercomEvent() {
        logger.debug(TAG, "getAndObserveInitIntercomEvent()")
        viewModel.initIntercomEvent.observe(this, ::onInitIntercomEvent)
    }

    private fun onInitIntercomEvent(intercomCredentials: IntercomCredentials?) {
        // Null credentials pass null for both the API key and the app id.
        initIntercom(intercomCredentials?.apiKey, intercomCredentials?.appId)
    }

    private fun call() {
        logger.debug(TAG, "call()")

        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", getString(R.string.customer_support_call_number), null))
        startActivity(intent)
    }

    private fun initIntercom(apiKey: String?, appId: String?) {
        logger.debug(TAG, "initIntercom()")
        // Opens an 8000 ms window from this moment, which openLiveChat uses to time the composer.
        intercomDelayEndMillis = System.currentTimeMillis() + 8000L
        Intercom.initialize(application, apiKey, appId)
    }

    /**
     * Runs on the main thread through the handler, so touching the binding here is allowed.
     */
    private val showComposerRunnable = Runnable {
        viewBinding.buttonsGroup.visibility = View.GONE
        Intercom.client().displayMessageComposer()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops a pending composer call so it cannot run against a destroyed screen.
        handler.removeCallbacks(showComposerRunnable)
    }

    private fun handleDeepLinks() {
        logger.debug(TAG, "handleDeepLinks()")
        // Does nothing when no deep link is pending.
        val pathItem = deepLinkHandler.getPendingPathItem()
        if (pathItem != null) {
            handlePendingDeepLinkPathItem(pathItem)
        }
    }

    private fun handlePendingDeepLinkPathItem(pathItem: DeepLinkPathItem) {
        logger.debug(TAG, "handlePendingDeepLinkPathItem(), pathItem=$pathItem")
        // Only ActivityPathItem items are consumed here, and other kinds stay pending. An activity
        // item is marked proceeded even when it was not opened because its current class did not
        // match.
        if (pathItem is ActivityPathItem) {
            handlePendingDeepLinkActivityPathItem(pathItem)
            deepLinkHandler.onCurrentPathItemProceeded()
        }
    }

    private fun handlePendingDeepLinkActivityPathItem(deepLinkActivityPathItem: ActivityPathItem) {
        logger.debug(TAG, "handlePendingDeepLinkActivityPathItem(), activityPathItem=$deepLinkActivityPathItem")
        // Opens the target only when the deep link expects to continue from this screen.
        if (deepLinkActivityPathItem.currentActivityClass == CustomerSupportActivity::class.java) {
            openActivity(Intent(this, deepLinkActivityPathItem.targetActivityClass), false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes, and any result other than RESULT_OK, are ignored.
        if (requestCode == REQUEST_SUGGEST_FUNCTIONALITY && resultCode == Activity.RESULT_OK) {
            viewModel.showGeneralSuccess("feedback_thank_you_text")
        }
    }

    companion object {
        private const val TAG = "CustomerSupportActivity"

        private const val REQUEST_SUGGEST_FUNCTIONALITY = 101

        /**
         * Custom attribute keys sent to Intercom in openLiveChat.
         */
        private const val CUSTOM_ATTRIBUTE_USER_SURNAME = "Surname"
        private const val CUSTOM_ATTRIBUTE_BILLING_ACCOUNT_NUMBER = "Billing account"
        private const val CUSTOM_ATTRIBUTE_MSISDN = "Msisdn"
    }
}
