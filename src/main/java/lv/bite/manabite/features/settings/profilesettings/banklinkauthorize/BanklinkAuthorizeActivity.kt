/*
 * Runs a bank-link authorization screen. A bank selection fragment, or a bank passed in the
 * launching intent, reports the chosen bank to the view model. When the view model emits an open
 * event with login data, the activity shows an embedded WebView and loads the bank page by GET or
 * POST. Each URL the WebView starts, or is asked to load, goes to the view model to check for
 * success, and the authenticated event finishes the activity with RESULT_OK. The visibility of the
 * WebView decides whether back closes the bank page or leaves the screen.
 */
package lv.bite.manabite.features.settings.profilesettings.banklinkauthorize

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import app.banklink2.BanklinkAuthorizeViewModel
import app.binding.WebAppBarBinding

import bankselect.BankSelectListener

import banklink.BanklinkLoginData
import banks.Bank

import lt.bite.manobite.R

import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.banklink.bankselect.BankSelectFragment

class BanklinkAuthorizeActivity :
    BaseViewModelActivity(),
    BankSelectListener {

    override lateinit var viewModel: BanklinkAuthorizeViewModel
    override lateinit var viewDataBinding: WebAppBarBinding

    override fun getViewModelClass(): Class<*> = BanklinkAuthorizeViewModel::class.java

    override fun getLayoutId(): Int {
        return R.layout.activity_banklink_authorize
    }

    override fun getScreenName(): String {
        return "BanklinkAuthorizeActivity"
    }

    override fun onConnectionLost() {
        // The message is passed as a key string, not as resolved text.
        viewModel.showGeneralError("general_message_internet_lost")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug("BanklinkAuthorizeActivity", "onCreate()")

        // initialize must run first because it assigns viewModel and viewDataBinding, which every
        // later step reads.
        initialize()
        initWebView()
        addBankSelectFragment()
        observeBackClickEvent()
        observeBackPressEvent()
        observeCloseWebViewEvent()
        observeOpenWebViewEvent()
    }

    override fun usesDataBinding(): Boolean {
        return true
    }

    private fun initialize() {
        logger.debug("BanklinkAuthorizeActivity", "initialize()")
        viewModel = getViewModel() as BanklinkAuthorizeViewModel
        viewDataBinding = getViewDataBinding() as WebAppBarBinding
        // If the launching intent has no such extra, the flag is false. addBankSelectFragment
        // reads this flag later to choose the fragment variant.
        viewModel.setCreditLimitAuth(intent.getBooleanExtra("extra_credit_limit_check", false))

        // A bank passed by the caller goes through the same path as a bank picked in the fragment.
        val preSelectedBank = intent.getSerializableExtra("extra_preselected_bank") as Bank?
        preSelectedBank?.let {
            onBankSelected(it)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        logger.debug("BanklinkAuthorizeActivity", "initWebView()")
        viewDataBinding.webView.webChromeClient = WebChromeClient()
        viewDataBinding.webView.settings.javaScriptEnabled = true
        viewDataBinding.webView.settings.domStorageEnabled = true
        viewDataBinding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                logger.debug("BanklinkAuthorizeActivity", "initWebView(), onPageFinished(), url=$url")
                super.onPageFinished(view, url)
                // closeBanklink loads about:blank to reset the view, so that page must not toggle
                // the loading indicator.
                if (url != "about:blank") {
                    viewModel.hideLoading()
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                logger.debug("BanklinkAuthorizeActivity", "initWebView(), onPageStarted(), url=$url")
                super.onPageStarted(view, url, favicon)
                if (url != "about:blank") viewModel.showLoading()
                // A null URL is checked as an empty string.
                viewModel.checkIfAuthorizeSuccessful(url ?: "")
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                // Returning the default result lets the WebView keep loading the URL itself. This
                // call only inspects the URL.
                viewModel.checkIfAuthorizeSuccessful(request?.url.toString())
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    private fun addBankSelectFragment() {
        logger.debug("BanklinkAuthorizeActivity", "addBankSelectFragment()")
        // After the activity is recreated, the fragment manager has already restored the fragment.
        // It only needs the listener set to this new instance, and adding another copy would stack
        // two fragments in the container.
        val restoredFragment = supportFragmentManager
            .findFragmentById(R.id.a_banklink_authorize_fl_bank_select) as? BankSelectFragment
        if (restoredFragment != null) {
            restoredFragment.setOnBankSelectListener(this)
            return
        }
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // When the credit-limit flag is true, the fragment is built with no arguments. Otherwise
        // it gets the verification text key.
        val bankSelectFragment = if (viewModel.getBankSelectViewLiveData().value?.creditLimitAuth == true) {
            BankSelectFragment()
        } else {
            BankSelectFragment.newInstance("verification_banklink_text")
        }
        bankSelectFragment.setOnBankSelectListener(this)
        fragmentTransaction.add(
            R.id.a_banklink_authorize_fl_bank_select,
            bankSelectFragment
        )
        fragmentTransaction.commit()
    }

    override fun onBankSelected(bank: Bank) {
        logger.debug("BanklinkAuthorizeActivity", "onBankSelected(), bank=$bank")
        viewModel.onBankSelected(bank)
    }

    private fun observeBackPressEvent() {
        logger.debug("BanklinkAuthorizeActivity", "getAndObserveOnBackClickEvent()")
        // Despite its name, this observer reacts to the authenticated event and returns RESULT_OK
        // to the caller.
        viewModel.getOnAuthenticatedEvent().observe(this) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun observeBackClickEvent() {
        logger.debug("BanklinkAuthorizeActivity", "getAndObserveOnBackClickEvent()")
        viewModel.getOnBackButtonClickEvent().observe(this) {
            // The toolbar back click goes through onBackPressed, so an open bank page is closed
            // before the activity is left.
            onBackPressed()
        }
    }

    private fun observeCloseWebViewEvent() {
        logger.debug("BanklinkAuthorizeActivity", "getAndObserveOnCloseBanklinkWebViewEvent()")
        viewModel.getOnCloseBanklinkWebViewEvent().observe(this) {
            closeBanklink()
        }
    }

    private fun observeOpenWebViewEvent() {
        logger.debug("BanklinkAuthorizeActivity", "getAndObserveOpenBanklinkWebviewEvent()")
        viewModel.getOpenBanklinkWebViewEvent().observe(this) {
            viewDataBinding.webView.visibility = View.VISIBLE
            // A POST sends postData as the request body. Any other method loads the URL directly.
            if (it?.method == BanklinkLoginData.HttpMethod.POST) {
                viewDataBinding.webView.postUrl(it.url, it.postData)
            } else {
                viewDataBinding.webView.loadUrl(it?.url ?: "")
            }
        }
    }

    override fun onBackPressed() {
        logger.debug("BanklinkAuthorizeActivity", "onBackPressed()")
        // The visibility of the WebView is the only record of whether a bank page is open.
        if (viewDataBinding.webView.visibility == View.VISIBLE) {
            closeBanklink()
        } else {
            super.onBackPressed()
        }
    }

    private fun closeBanklink() {
        logger.debug("BanklinkAuthorizeActivity", "closeBanklink()")
        viewDataBinding.webView.visibility = View.GONE
        // Blanking the page stops a stale bank page from showing the next time the view is made
        // visible. The about:blank load still reaches checkIfAuthorizeSuccessful through
        // onPageStarted.
        viewDataBinding.webView.loadUrl("about:blank")
    }

    companion object
}
