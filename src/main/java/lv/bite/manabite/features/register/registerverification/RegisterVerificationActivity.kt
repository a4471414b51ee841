/*
 * Runs the registration verification screen. It swaps one fragment per verification type into a
 * single container and tags each fragment with that type's string, and it can show a WebView over
 * the fragments for banklink. The view model drives everything through LiveData events that are
 * observed from onCreate. A continue click is passed to whichever fragment carries the tag named
 * in the event. The two set-PIN screens are launched for a result, and onActivityResult uses the
 * request code to choose the onboarding variant, or closes the task when the result is not OK.
 */
package lv.bite.manabite.features.register.registerverification

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import banklink.BanklinkLoginData
import app.binding.RegisterVerificationBaseBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.login.LoginActivity
import lv.bite.manabite.features.onboarding.OnBoardingActivity
import lv.bite.manabite.features.pin.setpin.SetPinActivity
import lv.bite.manabite.features.register.registerverification.banklink.RegisterVerificationBanklinkFragment
import lv.bite.manabite.features.register.registerverification.zenravan.RegisterVerificationZenraVanFragment
import lv.bite.manabite.features.register.registerverification.esignature.RegisterVerificationESignatureFragment
import lv.bite.manabite.features.register.registerverification.esignature.confirm.RegisterVerificationESignatureConfirmFragment
import lv.bite.manabite.features.register.registerverification.msisdn.RegisterVerificationMsisdnFragment
import lv.bite.manabite.features.register.registerverification.msisdn.code.CodeVerificationActivity
import lv.bite.manabite.features.register.registerverification.smartid.RegisterVerificationSmartIdFragment
import lv.bite.manabite.features.register.registerverification.smartid.confirm.RegisterVerificationSmartIdConfirmFragment
import lv.bite.manabite.features.welcome.WelcomeActivity
import registration.RegisterVerificationType
import register.verification2.RegisterVerificationView
import register.verification2.RegisterVerificationViewModel

class RegisterVerificationActivity : BaseViewModelActivity() {

    /**
     * Assigned in initializeViews by casting the base class's viewModel. Any method that reads it
     * before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var registerVerificationViewModel: RegisterVerificationViewModel
    /**
     * Assigned in initializeViews by casting the base class's viewDataBinding, so it also relies
     * on initializeViews running first.
     */
    private lateinit var registerVerificationViewDataBinding: RegisterVerificationBaseBinding

    ///////////////////////////////////////////////////////////////////////////
    /// Interface
    ///////////////////////////////////////////////////////////////////////////

    override fun getViewModelClass(): Class<*> {
        // Must name the same class that initializeViews casts viewModel to, otherwise that cast
        // throws ClassCastException.
        return RegisterVerificationViewModel::class.java
    }

    override fun onConnectionLost() {
        logger.debug(TAG, "internetConnectionLost()")
        // Connectivity loss is not handled here; it is shown through the view model's general
        // error path.
        registerVerificationViewModel.showGeneralError("general_message_internet_lost")
    }

    override fun usesDataBinding(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register_verification
    }

    override fun getScreenName(): String {
        return TAG
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Override Functions
    ///////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")
        // initializeViews must come first because every later call reads the lateinit fields. The
        // WebView is configured before the observers are attached, so a banklink open event
        // delivered once the activity starts finds its clients already in place.
        this.initializeViews()
        this.initWebView()
        this.getAndObserveOnBackClickEvent()
        this.getAndObserveOnLoginClickEvent()
        this.getAndObserveOnContinueClickEvent()
        this.getAndObserveViewLiveData()
        this.getAndObserveOnCloseBanklinkWebViewEvent()
        this.getAndObserveOpenSetPinEvent()
        this.getAndObserveOpenSetPinAfterUserLoggedInDuringBanklinkVerificationEvent()
        this.getAndObserveOnOpenBanklinkWebViewEvent()
        this.getAndObserveOpenLoginEvent()
        this.getAndObserveOpenCodeVerificationEvent()
        this.getAndObserveOpenESignatureConfirmEvent()
        this.getAndObserveOpenESignatureEnterDetailsEvent()
        this.getAndObserveOpenSmartIdConfirmEvent()
        this.getAndObserveOpenSmartIdEnterDetailsEvent()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        logger.debug(TAG, "initWebView()")
        registerVerificationViewDataBinding.webView.webChromeClient = WebChromeClient()

        registerVerificationViewDataBinding.webView.settings.javaScriptEnabled = true
        registerVerificationViewDataBinding.webView.settings.domStorageEnabled = true
        // The page callbacks drive the view model's loading indicator, and each navigation request
        // is forwarded to the banklink fragment.
        registerVerificationViewDataBinding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(webView: WebView?, url: String?) {
                logger.debug(TAG, "initWebView(), onPageFinished(), url=$url")
                super.onPageFinished(webView, url)
                // closeBanklink loads about:blank to clear the page, and skipping that URL keeps
                // closing the WebView from changing the loading indicator.
                if (url != "about:blank") {
                    registerVerificationViewModel.hideLoading()
                }
            }

            override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
                logger.debug(TAG, "initWebView(), onPageStarted(), url=$url")
                super.onPageStarted(webView, url, favicon)
                // This is the same about:blank exclusion as in onPageFinished, so each real page
                // shows loading on start and hides it on finish.
                if (url != "about:blank") {
                    registerVerificationViewModel.showLoading()
                }
            }

            // The cast expects a RegisterVerificationBanklinkFragment to be attached under the
            // BANKLINK tag while the WebView navigates. The default super call returns false, so
            // the WebView still loads the URL itself after the fragment has seen it.
            override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
                // Pass every requested URL to the banklink fragment
                (supportFragmentManager.findFragmentByTag(RegisterVerificationType.BANKLINK.toString()) as RegisterVerificationBanklinkFragment).submitUrl(
                    request?.url.toString()
                )
                return super.shouldOverrideUrlLoading(webView, request)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logger.debug(TAG, "onActivityResult(), requestCode=$requestCode, resultCode=$resultCode")
        // Any result other than RESULT_OK, such as backing out of SetPinActivity, calls
        // finishAffinity, which finishes this activity and those below it in the task. An OK
        // result with an unknown request code does nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_SET_PIN -> {
                    openOnBoarding()
                }
                REQUEST_CODE_SET_PIN_AFTER_BANKLINK_VERIFICATION_LOGIN -> {
                    openOnBoardingAfterBanklinkLogin()
                }
            }
        } else {
            // Finish all activities
            finishAffinity()
        }
    }

    override fun onBackPressed() {
        logger.debug(TAG, "onBackPressed()")
        // While the banklink WebView is visible, back only hides and clears it. For example,
        // pressing back during a bank login returns to the banklink fragment instead of leaving
        // this screen.
        if (registerVerificationViewDataBinding.webView.visibility == View.VISIBLE) {
            closeBanklink()
        } else {
            super.onBackPressed()
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Private Functions
    ///////////////////////////////////////////////////////////////////////////

    private fun initializeViews() {
        logger.debug(TAG, "initialize()")
        // Both casts depend on getViewModelClass and the data binding layout matching these types.
        registerVerificationViewModel = viewModel as RegisterVerificationViewModel
        registerVerificationViewDataBinding = viewDataBinding as RegisterVerificationBaseBinding
        // Set underline for textView
        registerVerificationViewDataBinding.textFirst.paintFlags =
            registerVerificationViewDataBinding.textFirst.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    private fun openOnBoarding() {
        logger.debug(TAG, "openOnBoarding()")
        // Open on-boarding activity and clear back stack
        val intent = Intent(this, OnBoardingActivity::class.java)
        // NEW_TASK together with CLEAR_TASK clears the current task, so onboarding becomes the
        // root and back cannot return to registration.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_CLEAR_TASK))
        openActivity(intent, true)
    }

    private fun openOnBoardingAfterBanklinkLogin() {
        logger.debug(TAG, "openOnBoardingAfterUserLoggedInDuringBanklinkVerification()")
        // Open on-boarding activity
        val intent = Intent(this, OnBoardingActivity::class.java)
        // Tells onboarding that the user logged in during banklink verification. The key is
        // private to this class, so the receiver has to read the same literal string.
        intent.putExtra(EXTRA_USER_LOGGED_IN_DURING_BANKLINK_REGISTRATION_VERIFICATION, true)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_CLEAR_TASK))
        openActivity(intent, true)
    }

    private fun replaceFragment(fragment: Fragment, tag: String) {
        // replace removes whatever fragment is in the container. commit is asynchronous, so
        // findFragmentByTag called straight after may not see the new fragment yet.
        supportFragmentManager.beginTransaction()
            .replace(R.id.a_register_verification_fl_container, fragment, tag)
            .commit()
        // The keyboard is hidden on every fragment switch so an input from the previous step does
        // not stay open.
        hideKeyboard()
    }

    private fun showFragmentForType(registerVerificationType: RegisterVerificationType?) {
        logger.debug(
            TAG,
            "replaceFragment(), registerVerificationType=$registerVerificationType"
        )
        // Check if fragment with this state is already open
        if (supportFragmentManager.fragments.isNotEmpty() && supportFragmentManager.fragments.firstOrNull { it.tag == registerVerificationType.toString() } != null) {
            // If it is then just return as it is already added to screen
            return
        }
        // A null or unlisted type falls back to the MSISDN fragment, but it is tagged with the
        // type's string. A null type, for instance, gives the tag "null".
        val fragment: Fragment = when (registerVerificationType) {
            RegisterVerificationType.MSISDN -> {
                RegisterVerificationMsisdnFragment()
            }
            RegisterVerificationType.ZENRAVAN -> {
                RegisterVerificationZenraVanFragment()
            }
            RegisterVerificationType.BANKLINK -> {
                RegisterVerificationBanklinkFragment()
            }
            RegisterVerificationType.ESIGNATURE -> {
                RegisterVerificationESignatureFragment()
            }
            RegisterVerificationType.SMARTID -> {
                RegisterVerificationSmartIdFragment()
            }
            else -> {
                RegisterVerificationMsisdnFragment()
            }
        }
        replaceFragment(fragment, registerVerificationType.toString())
    }

    private fun closeBanklink() {
        logger.debug(TAG, "closeBanklink()")
        // The WebView is hidden and the page is replaced with about:blank. The page callbacks
        // ignore that URL, so the loading indicator is left alone.
        registerVerificationViewDataBinding.webView.visibility = View.GONE
        registerVerificationViewDataBinding.webView.loadUrl("about:blank")
    }

    private fun getAndObserveOnBackClickEvent() {
        logger.debug(TAG, "getAndObserveOnBackClickEvent()")
        registerVerificationViewModel.getOnBackButtonClickEvent().observe(this, {
            // The view model's back button goes through onBackPressed, so the WebView visibility
            // check applies to it too.
            onBackPressed()
        })
    }

    private fun getAndObserveOnLoginClickEvent() {
        logger.debug(TAG, "getAndObserveOnLoginClickEvent()")
        registerVerificationViewModel.getOnLoginClickEvent().observe(this, {
            logger.debug(TAG, "getAndObserveOnLoginClickEvent(), login clicked")
            openActivity(Intent(this, LoginActivity::class.java), true)
        })
    }

    private fun getAndObserveOnContinueClickEvent() {
        logger.debug(TAG, "getAndObserveOnContinueClickEvent()")
        registerVerificationViewModel.getOnContinueClickEvent().observe(this, {
            logger.debug(TAG, "getOnContinueClickEvent(), continue clicked")
            // The event value names the type whose fragment should submit. as? yields null when no
            // fragment has that tag or it does not implement RegisterVerificationView, and then
            // the click does nothing.
            val registerVerificationView =
                supportFragmentManager.findFragmentByTag(it.toString()) as? RegisterVerificationView
            registerVerificationView?.submit()
        })
    }

    private fun getAndObserveViewLiveData() {
        logger.debug(TAG, "getAndObserveViewLiveData()")
        registerVerificationViewModel.getLiveData().observe(this, {
            // A null state passes a null type, which shows the MSISDN fallback fragment.
            showFragmentForType(it?.registerVerificationType)
        })
    }

    private fun getAndObserveOnCloseBanklinkWebViewEvent() {
        logger.debug(TAG, "getAndObserveOnCloseBanklinkWebViewEvent()")
        registerVerificationViewModel.getOnCloseBanklinkWebViewEvent().observe(this, {
            closeBanklink()
        })
    }

    private fun getAndObserveOpenSetPinEvent() {
        logger.debug(TAG, "getAndObserveOpenSetPinEvent()")
        // REQUEST_CODE_SET_PIN makes an OK result lead to plain onboarding in onActivityResult.
        registerVerificationViewModel.getOpenSetPinEvent().observe(this, {
            // Open enter new and repeat pin screen
            openActivityForResult(
                Intent(this@RegisterVerificationActivity, SetPinActivity::class.java),
                false,
                REQUEST_CODE_SET_PIN
            )
        })
    }

    private fun getAndObserveOpenSetPinAfterUserLoggedInDuringBanklinkVerificationEvent() {
        logger.debug(TAG, "getAndObserveOpenSetPinAfterUserLoggedInDuringBanklinkVerificationEvent()")
        // The second request code makes an OK result open onboarding with the banklink-login extra
        // set.
        registerVerificationViewModel.getOpenSetPinAfterBanklinkEvent().observe(this, {
            // Open enter new and repeat pin screen
            openActivityForResult(
                Intent(this@RegisterVerificationActivity, SetPinActivity::class.java),
                false,
                REQUEST_CODE_SET_PIN_AFTER_BANKLINK_VERIFICATION_LOGIN
            )
        })
    }

    private fun getAndObserveOnOpenBanklinkWebViewEvent() {
        logger.debug(TAG, "getAndObserveOnOpenBanklinkWebViewEvent()")
        registerVerificationViewModel.getOnOpenBanklinkWebViewEvent().observe(this, {
            // Open banklink web view
            registerVerificationViewDataBinding.webView.visibility = View.VISIBLE
            // A POST request sends its body with postUrl. Any other method, or a null event, loads
            // the URL as a GET, and a null event gives an empty URL.
            if (it?.method == BanklinkLoginData.HttpMethod.POST) {
                // POST method call on WebView
                registerVerificationViewDataBinding.webView.postUrl(it.url, it.postData)
            } else {
                // defaults to GET
                registerVerificationViewDataBinding.webView.loadUrl("${it?.url ?: ""}")
            }
        })
    }

    private fun getAndObserveOpenLoginEvent() {
        logger.debug(TAG, "getAndObserveOpenLoginEvent()")
        registerVerificationViewModel.getOpenLoginEvent().observe(this, {
            // Open welcome page
            val intent = Intent(this@RegisterVerificationActivity, WelcomeActivity::class.java)
            // Welcome is started first with clear-task flags, and login is started after it from
            // this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK.or(Intent.FLAG_ACTIVITY_CLEAR_TASK))
            openActivity(intent, false)
            // Open login page
            openActivity(Intent(this@RegisterVerificationActivity, LoginActivity::class.java), true)
        })
    }

    private fun getAndObserveOpenCodeVerificationEvent() {
        logger.debug(TAG, "getAndObserveOpenCodeVerificationEvent()")
        registerVerificationViewModel.getOpenCodeVerificationEvent().observe(this, {
            // Open Code verification screen
            openActivity(
                Intent(
                    this@RegisterVerificationActivity,
                    CodeVerificationActivity::class.java
                ), false
            )
        })
    }

    private fun getAndObserveOpenESignatureConfirmEvent() {
        logger.debug(TAG, "getAndObserveOpenESignatureConfirmEvent()")
        // The confirm fragment reuses the ESIGNATURE tag. Continue clicks and the duplicate check
        // in showFragmentForType therefore treat it as the current ESIGNATURE screen.
        registerVerificationViewModel.getOpenESignatureConfirmEvent().observe(this, {
            // Show confirm fragment
            replaceFragment(
                RegisterVerificationESignatureConfirmFragment.newInstance(it),
                RegisterVerificationType.ESIGNATURE.toString()
            )
        })
    }

    private fun getAndObserveOpenSmartIdConfirmEvent() {
        logger.debug(TAG, "getAndObserveOpenSmartIdConfirmEvent()")
        // Same pattern as the e-signature confirm fragment: it is tagged SMARTID so submit routing
        // and the duplicate check reach it.
        registerVerificationViewModel.getOpenSmartIdConfirmEvent().observe(this, {
            // Show confirm fragment
            replaceFragment(
                RegisterVerificationSmartIdConfirmFragment.newInstance(it),
                RegisterVerificationType.SMARTID.toString()
            )
        })
    }

    private fun getAndObserveOpenESignatureEnterDetailsEvent() {
        logger.debug(TAG, "getAndObserveOpenESignatureEnterDetailsEvent()")
        // This replace skips the tag check in showFragmentForType, so it can swap the confirm
        // fragment back to the entry form even though the tags are equal.
        registerVerificationViewModel.getOpenESignatureEnterDetailsEvent().observe(this, {
            // Show detail input fragment
            replaceFragment(
                RegisterVerificationESignatureFragment(),
                RegisterVerificationType.ESIGNATURE.toString()
            )
        })
    }

    private fun getAndObserveOpenSmartIdEnterDetailsEvent() {
        logger.debug(TAG, "getAndObserveOpenSmartIdEnterDetailsEvent()")
        // Unconditionally replaces any fragment in the container, including a SMARTID confirm
        // fragment, with a new entry form.
        registerVerificationViewModel.getOpenSmartIdEnterDetailsEvent().observe(this, {
            // Show detail input fragment
            replaceFragment(
                RegisterVerificationSmartIdFragment(),
                RegisterVerificationType.SMARTID.toString()
            )
        })
    }

    companion object {
        private const val TAG = "RegisterVerificationActivity"
        /**
         * The two request codes tell apart which set-PIN launch returned in onActivityResult: 1
         * for plain registration, 2 after logging in during banklink.
         */
        private const val REQUEST_CODE_SET_PIN = 1
        private const val REQUEST_CODE_SET_PIN_AFTER_BANKLINK_VERIFICATION_LOGIN = 2
        private const val EXTRA_USER_LOGGED_IN_DURING_BANKLINK_REGISTRATION_VERIFICATION =
            "EXTRA_USER_LOGGED_IN_DURING_BANKLINK_REGISTRATION_VERIFICATION"
    }
}
