/*
 * Hosts an invoice payment screen whose view model drives it through observed events. The view
 * state chooses a bank-link or card fragment for the container, and other events open or close a
 * bank-link WebView, go back, forward continue clicks, or finish to the dashboard. The WebView
 * reports each navigated URL to the current fragment, while page loads toggle the view model's
 * loading state. onCreate must run initialize first, because it fills the lateinit view model and
 * binding that the WebView setup and every observer use. A back press closes an open WebView
 * before it leaves the screen.
 */
package lv.bite.manabite.features.payment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import analytics.AnalyticsEvent
import app.binding.ScreenBaseBinding
import app.payment.PaymentRequest
import payment.InitiatePaymentViewModel
import payment.PaymentListener
import payment.PaymentType
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.dashboard.DashboardActivity
import lv.bite.manabite.features.payment.banklink.PaymentBanklinkFragment
import lv.bite.manabite.features.payment.creditcard.PaymentCreditCardFragment

class InitiatePaymentActivity : BaseViewModelActivity() {

    override fun getLayoutId(): Int = R.layout.activity_initiate_payment

    override fun usesDataBinding(): Boolean {
        return true
    }

    private val screenName: String = "InitiatePaymentActivity"
    override fun getScreenName() = screenName

    override fun getAnalyticsEvent(): AnalyticsEvent = AnalyticsEvent.INVOICE_PAY_SCREEN

    private lateinit var initiatePaymentViewModel: InitiatePaymentViewModel

    private lateinit var initiatePaymentViewDataBinding: ScreenBaseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(screenName, "onCreate()")
        initialize()
        initWebView()
        observeViewLiveData()
        observeBackClickEvent()
        observeContinueClickEvent()
        observeOpenBanklinkEvent()
        observeCloseBanklinkEvent()
        observeBanklinkPaidEvent()
    }

    private fun initialize() {
        logger.debug(screenName, "initialize()")
        initiatePaymentViewModel = getViewModel() as InitiatePaymentViewModel
        initiatePaymentViewDataBinding = getViewDataBinding() as ScreenBaseBinding
        // Extras are applied before the initial data request, so the document id is already in the
        // view state and a failure flag is reported first.
        checkExtras()
        initiatePaymentViewModel.requestInitialPaymentData()
    }

    private fun observeViewLiveData() {
        logger.debug(screenName, "getAndObserveViewLiveData()")
        initiatePaymentViewModel.getViewState().observe(this, ({ paymentViewData ->
            replaceFragment(paymentViewData.paymentType)
        }))
    }

    private fun observeBackClickEvent() {
        logger.debug(screenName, "getAndObserveOnBackClickEvent()")
        // This goes through onBackPressed, so a view-model back click also closes an open
        // bank-link WebView instead of leaving the screen.
        initiatePaymentViewModel.getOnBackButtonClickEvent().observe(this, ({
            onBackPressed()
        }))
    }

    private fun observeContinueClickEvent() {
        logger.debug(screenName, "getAndObserveOnContinueClickEvent()")
        initiatePaymentViewModel.getOnContinueClickEvent().observe(this, ({
            logger.debug(screenName, "getOnContinueClickEvent(), continue clicked")
            // Continue is forwarded only when the fragment in the container implements
            // PaymentListener; otherwise it is ignored.
            val fragment = supportFragmentManager?.findFragmentById(R.id.a_initiate_payment_fl_container)
            if(fragment is PaymentListener) {
                fragment?.onContinue()
            }
        }))
    }

    private fun observeOpenBanklinkEvent() {
        logger.debug(screenName, "getAndObserveOnOpenBanklinkWebViewEvent()")
        initiatePaymentViewModel.getOnOpenBanklinkWebViewEvent().observe(this, ({ paymentUrlRequest ->
            initiatePaymentViewDataBinding.webView.visibility = View.VISIBLE
            if (paymentUrlRequest?.requestMethod == PaymentRequest.PaymentMethod.POST) {
                initiatePaymentViewDataBinding.webView.postUrl(paymentUrlRequest.url, paymentUrlRequest.parameters)
            } else {
                initiatePaymentViewDataBinding.webView.loadUrl(paymentUrlRequest?.url ?: "")
            }
        }))
    }

    private fun observeCloseBanklinkEvent() {
        logger.debug(screenName, "getAndObserveOnCloseBanklinkWebViewEvent()")
        initiatePaymentViewModel.getOnCloseBanklinkWebViewEvent().observe(this, ({
            closeBanklink()
        }))
    }

    private fun observeBanklinkPaidEvent() {
        logger.debug(screenName, "getAndObserveOnBanklinkPaymentPaidEvent()")
        initiatePaymentViewModel.getOnBanklinkPaymentPaidEvent().observe(this, ({
            val i = Intent(this, DashboardActivity::class.java)
            i.putExtra(
                    "EXTRA_PAYMENT_COMPLETED",
                    true)
            // Clearing the task together with NEW_TASK drops this screen and the rest of the back
            // stack, so the dashboard starts fresh with the completion flag.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            launchActivity(i, true)
        }))
    }

    /**
     * A null type, or any other type, yields a plain empty Fragment.
     */
    private fun getPaymentFragment(paymentType: PaymentType?): Fragment {
        logger.debug(screenName, "getPaymentFragment(), paymentType=${paymentType}")
        when (paymentType) {
            PaymentType.BANKLINK -> return PaymentBanklinkFragment()
            PaymentType.CARD -> return PaymentCreditCardFragment()
            else -> return Fragment()
        }
    }

    private fun replaceFragment(paymentType: PaymentType?) {
        logger.debug(screenName, "replaceFragment(), paymentType=$paymentType")
        // A replacement is committed only when no fragment tagged with this type exists, so a
        // repeated view state of the same type keeps the current fragment. A null type is tagged
        // with the string null.
        if (!shouldReplaceFragment(paymentType)) {
            val paymentFragment: Fragment = getPaymentFragment(paymentType)
            val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(
                    R.id.a_initiate_payment_fl_container,
                    paymentFragment, paymentType.toString())
            fragmentTransaction.commit()
            hideKeyboard()
        }
    }

    // Returns true when a fragment tagged with this payment type is already added
    private fun shouldReplaceFragment(paymentType: PaymentType?): Boolean {
        logger.debug(
                screenName,
                "shouldReplaceFragment(), paymentType=${paymentType}")
        // With no fragments added, the check is false and the container gets filled.
        if (supportFragmentManager?.fragments?.size ?: 0 > 0) {
            for (fragment in supportFragmentManager.fragments) {
                if (fragment.tag == paymentType.toString()) return true
            }
        }
        return false
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        logger.debug(screenName, "initWebView()")
        initiatePaymentViewDataBinding.webView.webChromeClient = WebChromeClient()
        initiatePaymentViewDataBinding.webView.settings.javaScriptEnabled = true
        initiatePaymentViewDataBinding.webView.settings.domStorageEnabled = true
        initiatePaymentViewDataBinding.webView.webViewClient = object: WebViewClient() {
            // Each navigation URL is reported to the container fragment if it implements
            // PaymentListener. Default handling then decides whether the WebView loads it.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) : Boolean {
                val fragment: Fragment? = supportFragmentManager?.findFragmentById(R.id.a_initiate_payment_fl_container)
                if(fragment is PaymentListener) {
                    fragment?.onPaymentUrl(request?.url.toString())
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                logger.debug(screenName, "initWebView(), onPageStarted(), url=$url")
                super.onPageStarted(view, url, favicon)
                // closeBanklink loads about:blank, so that page is excluded from both loading
                // toggles. Closing the WebView therefore never shows a loading indicator.
                if(url != "about:blank") {
                    initiatePaymentViewModel.showLoading()
                }
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                logger.debug(screenName, "initWebView(), onPageFinished(), url=$url")
                super.onPageFinished(view, url)
                if(url != "about:blank") {
                    initiatePaymentViewModel.hideLoading()
                }
            }
        }
    }

    private fun checkExtras() {
        logger.debug(screenName, "checkExtras()")
        if(intent.hasExtra("EXTRA_INVOICE_DOCUMENT_ID")) {
            // The id is written into the current state object; if the view state has no value yet,
            // the id is dropped.
            initiatePaymentViewModel.getViewState().value?.invoiceDocumentId = intent.getStringExtra("EXTRA_INVOICE_DOCUMENT_ID")
        }
        // Reports a failure when the launching intent sets EXTRA_FAILURE; a missing extra counts
        // as false.
        if(intent.getBooleanExtra("EXTRA_FAILURE", false)) {
            initiatePaymentViewModel.onPaymentFailed()
        }
    }

    override fun onPause() {
        logger.debug(screenName, "onPause()")
        super.onPause()
        // The keyboard is hidden on pause as well as after each fragment replacement.
        hideKeyboard()
    }

    /**
     * Hides the WebView and replaces the bank page with about:blank. Because the WebView is then
     * hidden, the next back press falls through to the default behaviour.
     */
    private fun closeBanklink() {
        logger.debug(screenName, "closeBanklink()")
        initiatePaymentViewDataBinding.webView.visibility = View.GONE
        initiatePaymentViewDataBinding.webView.loadUrl("about:blank")
    }

    override fun getViewModelClass(): Class<*> {
        return InitiatePaymentViewModel::class.java
    }

    override fun onConnectionLost() {
        logger.debug(screenName, "internetConnectionLost()")
        // Passes the translation key for the lost-connection message to the view model.
        initiatePaymentViewModel.showGeneralError("general_message_internet_lost")
    }

    override fun onBackPressed() {
        logger.debug(screenName, "onBackPressed()")
        // A visible WebView means a bank-link page is open, so back closes it and keeps the user
        // on the payment screen.
        if(initiatePaymentViewDataBinding.webView.visibility == View.VISIBLE) {
            closeBanklink()
        } else {
            super.onBackPressed()
        }
    }

    companion object

}
