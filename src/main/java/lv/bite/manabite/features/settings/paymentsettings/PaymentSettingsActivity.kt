/*
 * Hosts the payment settings screen, where the view model drives an embedded WebView and a
 * delete-card dialog through observable events. onCreate fills the view model and binding fields
 * first, then configures the WebView, then subscribes to the back-click, card-added, open-page,
 * close-page and delete-confirm events. The WebView's visibility acts as screen state: while it is
 * visible, back closes the bank-link page instead of leaving the screen. Page start and finish are
 * reported to the view model as loading changes, and each navigated URL is passed to it to detect
 * a successful card addition.
 */
package lv.bite.manabite.features.settings.paymentsettings

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.binding.PaymentSettingsBaseBinding
import javax.inject.Inject
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import app.payment.PaymentRequest
import app.payment2.PaymentSettingsViewModel

class PaymentSettingsActivity : BaseViewModelActivity() {

    /**
     * Assigned in initialize(); reading it or the binding field before that throws an
     * uninitialized-property exception.
     */
    private lateinit var paymentSettingsViewModel: PaymentSettingsViewModel
    private lateinit var paymentSettingsViewDataBinding: PaymentSettingsBaseBinding


    override fun onConnectionLost() {
        logger.debug(screenName, "internetConnectionLost()")
        paymentSettingsViewModel.showGeneralError("general_message_internet_lost")
    }

    override fun getLayoutId() = R.layout.activity_payment_settings

    override fun usesDataBinding() = true

    override fun getViewModelClass(): Class<*> {
        return PaymentSettingsViewModel::class.java
    }

    override fun onBackPressed() {
        logger.debug(screenName, "onBackPressed()")

        // A visible WebView means a bank-link page is open, so back hides it rather than finishing
        // the activity.
        if (paymentSettingsViewDataBinding.aPaymentSettingsWvWebview.visibility == View.VISIBLE) {
            closeBanklink()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        logger.debug(screenName, "onCreate()")

        // initialize() must run first because initWebView() and every observer method read the
        // lateinit view model and binding fields.
        initialize()
        initWebView()

        getAndObserveOnBackClickEvent()
        getAndObserveOnCreditCardAddedEvent()
        getAndObserveOnOpenBanklinkWebViewEvent()
        getAndObserveCloseBanklinkWebViewEvent()
        getAndObserveShowDeleteConfirmDialogEvent()
    }

    private val screenName = "PaymentSettingsActivity"
    override fun getScreenName() = screenName

    private fun closeBanklink() {
        logger.debug(screenName, "closeBanklink()")

        paymentSettingsViewDataBinding.aPaymentSettingsWvWebview.visibility = View.GONE
        // Loading about:blank clears the page. The page callbacks ignore this URL, so closing does
        // not toggle the loading indicator.
        paymentSettingsViewDataBinding.aPaymentSettingsWvWebview.loadUrl("about:blank")
    }

    private fun getAndObserveCloseBanklinkWebViewEvent() {
        logger.debug(screenName, "getAndObserveCloseBanklinkWebViewEvent()")
        paymentSettingsViewModel.getCloseWebViewEvent().observe(this) {
            closeBanklink()
        }
    }

    private fun getAndObserveOnBackClickEvent() {
        logger.debug(screenName, "getAndObserveOnBackClickEvent()")
        // Routed through onBackPressed so a back click from the view model gets the same WebView
        // check as the system back key.
        paymentSettingsViewModel.getOnBackButtonClickEvent().observe(this) {
            onBackPressed()
        }
    }

    private fun getAndObserveOnCreditCardAddedEvent() {
        logger.debug(screenName, "getAndObserveOnCreditCardAddedEvent()")
        paymentSettingsViewModel.getOnCreditCardAddedEvent().observe(this) {
            paymentSettingsViewModel.showGeneralSuccess("payment_settings_add_card_success")
        }
    }

    private fun getAndObserveOnOpenBanklinkWebViewEvent() {
        logger.debug(screenName, "getAndObserveOnOpenBanklinkWebViewEvent()")
        val webview: WebView = paymentSettingsViewDataBinding.aPaymentSettingsWvWebview
        paymentSettingsViewModel.getOpenWebViewEvent().observe(this) {
            // Made visible before loading so that a back press during loading closes the page.
            webview.visibility = View.VISIBLE

            // POST requests carry their parameters in the body, everything else is a plain load
            if (it != null && it.requestMethod == PaymentRequest.PaymentMethod.POST) {
                webview.postUrl(it.url, it.parameters)
            } else {
                // With a null event, an empty string is loaded.
                webview.loadUrl(it?.url ?: "")
            }
        }
    }

    private fun getAndObserveShowDeleteConfirmDialogEvent() {
        logger.debug(screenName, "getAndObserveShowDeleteConfirmDialogEvent()")
        paymentSettingsViewModel.getShowDeleteConfirmDialogEvent().observe(this) {
            showDeleteConfirmDialog()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        logger.debug(screenName, "initWebView()")
        val webView = paymentSettingsViewDataBinding.aPaymentSettingsWvWebview

        webView.setWebChromeClient(WebChromeClient())

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        webView
            .setWebViewClient(
                object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        logger.debug(screenName, "initWebView(), onPageFinished(), url=${url}")
                        super.onPageFinished(view, url)

                        // Skips the about:blank load made by closeBanklink, so only real pages end
                        // the loading state.
                        if (url != "about:blank") {
                            paymentSettingsViewModel.hideLoading()
                        }
                    }

                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        logger.debug(screenName, "initWebView(), onPageStarted(), url=${url}")
                        super.onPageStarted(view, url, favicon)

                        // Same about:blank exclusion as above, so closing the page does not start
                        // a loading indicator.
                        if (url != "about:blank") {
                            paymentSettingsViewModel.showLoading()
                        }
                    }

                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        // Every URL the page navigates to is handed to the view model to check for
                        // card-addition success. Returning the default result lets the WebView go
                        // on loading it.
                        paymentSettingsViewModel.checkIfCreditCardAdditionSuccessful(request?.url.toString())
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                }
            )
    }

    private fun initialize() {
        logger.debug(screenName, "initialize()")
        paymentSettingsViewModel = getViewModel()

        paymentSettingsViewDataBinding = getViewDataBinding()
        // The background is set in code after the binding exists, so it depends on
        // getViewDataBinding having inflated the layout.
        paymentSettingsViewDataBinding.contentLayout.background =
            ContextCompat.getDrawable(this, R.drawable.ic_credit_card_background)
    }

    private fun showDeleteConfirmDialog() {
        logger.debug(screenName, "showUpdateAppDialog()")

        // Texts come from the current UI state. If that state has no value, translations is null
        // and all three dialog labels are null.
        val translations = paymentSettingsViewModel.getUiState().value?.getTexts()

        val alertDialog = AlertDialog.Builder(
            this,
            R.style.AlertDialogTheme
        )

        alertDialog
            .setMessage(translations?.get("credit_card_delete_confirm_title") as String?)
            .setPositiveButton(translations?.get("credit_card_delete_confirm_delete_button") as String?) { _, _ ->
                paymentSettingsViewModel.onDeleteCreditCardConfirmed()
            }
            .setNegativeButton(
                translations?.get("credit_card_delete_confirm_cancel_button") as String?
            ) { dialog, which -> }
            .show()
    }

    companion object
}
