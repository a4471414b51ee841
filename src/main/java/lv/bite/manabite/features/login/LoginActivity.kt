/*
 * Runs the login screen: it shows the fragment for the current login method, turns one-shot events
 * from LoginViewModel into fragment swaps or new activities, and drives an in-page WebView for
 * bank link login. The view model emits view data and events, observers registered in onCreate
 * react to them, and fragments are placed in one container tagged with their LoginMethod name so
 * later lookups can find them. The WebView is shared by the bank link open and close paths and by
 * back handling, and its visibility decides what back does. initialize has to run before any
 * observer is registered, because it assigns the lateinit view model and binding.
 */
package lv.bite.manabite.features.login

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
import androidx.lifecycle.Observer
import app.auth.LoginMethod
import banklink.BanklinkLoginData
import app.binding.LoginBaseBinding
import app.login.LoginCallback
import app.login.LoginViewModel
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.dashboard.DashboardActivity
import lv.bite.manabite.features.gdpr.GdprIntroActivity
import lv.bite.manabite.features.login.banklink.BanklinkLoginFragment
import lv.bite.manabite.features.login.email.EmailLoginFragment
import lv.bite.manabite.features.login.esignature.ESignatureLoginFragment
import lv.bite.manabite.features.login.esignature.confirm.ESignatureLoginConfirmFragment
import lv.bite.manabite.features.login.smartid.SmartIdLoginFragment
import lv.bite.manabite.features.login.smartid.confirm.SmartIdLoginConfirmFragment
import lv.bite.manabite.features.login.socialnetwork.SocialNetworkLoginFragment
import lv.bite.manabite.features.onboarding.OnBoardingActivity
import lv.bite.manabite.features.pin.setpin.SetPinActivity
import lv.bite.manabite.features.register.RegisterActivity
import lv.bite.manabite.features.welcome.WelcomeActivity

class LoginActivity : BaseViewModelActivity() {

    /**
     * Assigned in initialize; any access before that throws UninitializedPropertyAccessException.
     */
    override lateinit var viewModel: LoginViewModel
    private lateinit var viewBinding: LoginBaseBinding

    override fun getViewModelClass() = LoginViewModel::class.java

    /**
     * A lost connection is reported through the view model's general message channel with a
     * message key, and the screen stays open.
     */
    override fun onConnectionLost() {
        logger.debug(TAG, "internetConnectionLost()")

        viewModel.showGeneralError("general_message_internet_lost")
    }

    override fun usesDataBinding() = true

    override fun getLayoutId() = R.layout.activity_login

    override fun getScreenName() = TAG

    /**
     * Only the set-PIN request is handled here. RESULT_OK continues to the GDPR check, while any
     * other result, including a cancel, finishes the login screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        logger.debug(TAG, "onActivityResult(), requestCode=$requestCode, resultCode=$resultCode")

        when (requestCode) {
            SET_PIN_REQUEST_CODE -> {
                when (resultCode) {
                    Activity.RESULT_OK -> viewModel.checkIfGdprNonSet()
                    else               -> this.finish()
                }
            }
        }
    }

    /**
     * While the bank link WebView is visible, back only closes it. Otherwise WelcomeActivity is
     * started with NEW_TASK and CLEAR_TASK, which removes this screen from the task instead of
     * just popping it.
     */
    override fun onBackPressed() {
        logger.debug(TAG, "onBackPressed()")

        if (viewBinding.loginWebView.visibility == View.VISIBLE) {
            closeBanklink()
        } else {
            val intent = Intent(this, WelcomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            startActivity(intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        logger.debug(TAG, "onCreate()")

        // Must come first: every observe call below dereferences viewModel, and initWebView
        // dereferences viewBinding.
        initialize()
        initWebView()
        observeOnBackClickEvent()
        observeOnRegisterClickEvent()
        observePreauthorizedRegisterEvent()
        observeSocialPrefillRegisterEvent()
        observeOpenBanklinkEvent()
        observeCloseBanklinkEvent()
        observeViewState()
        observeOnLoginClickEvent()
        observeOpenDashboardEvent()
        observeOpenESignatureConfirmEvent()
        observeOpenESignatureEnterDetailsEvent()
        observeOpenSmartIdConfirmEvent()
        observeOpenSmartIdEnterDetailsEvent()
        observeOpenOnBoardingEvent()
        observeOpenGdprEvent()
        observeOpenSetPinEvent()

        // Treats the last path segment of the launching link as the value to confirm. For example,
        // a link ending in /confirm/abc123 passes "abc123". Links with no data or an empty last
        // segment are ignored.
        if (intent?.data != null && !intent.data?.lastPathSegment.isNullOrEmpty()) {
            viewModel.confirmEmail(intent?.data?.lastPathSegment.orEmpty())
        }
    }

    private fun observeOpenDashboardEvent() {
        logger.debug(TAG, "getAndObserveOpenDashboardEvent()")

        // Each of the screen-level destinations opened this way (dashboard, GDPR, onboarding)
        // clears the task, so the user cannot go back to login from them.
        viewModel.getOpenDashboardEvent().observe(this, Observer {
            val intent = Intent(this, DashboardActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            openActivity(intent, true)
        })
    }

    private fun observeOpenESignatureConfirmEvent() {
        logger.debug(TAG, "getAndObserveOpenESignatureConfirmEvent()")

        // The code from the event goes into the confirm fragment. It reuses the ESIGNATURE tag, so
        // replaceFragment treats e-signature as already shown and will not overwrite the confirm
        // step.
        viewModel.getOpenESignatureConfirmEvent().observe(this, Observer { code ->
            showFragment(
                ESignatureLoginConfirmFragment.newInstance(code),
                LoginMethod.ESIGNATURE.toString()
            )
        })
    }

    private fun observeOpenESignatureEnterDetailsEvent() {
        logger.debug(TAG, "getAndObserveOpenESignatureEnterDetailsEvent()")

        viewModel.getOpenESignatureEnterDetailsEvent().observe(this, Observer {
            showFragment(
                ESignatureLoginFragment(),
                LoginMethod.ESIGNATURE.toString()
            )
        })
    }

    private fun observeOpenGdprEvent() {
        logger.debug(TAG, "getAndObserveOpenGdprEvent()")

        viewModel.getOpenGdprEvent().observe(this, Observer {
            val intent = Intent(this, GdprIntroActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            openActivity(intent, true)
        })
    }

    private fun observeOpenOnBoardingEvent() {
        logger.debug(TAG, "getAndObserveOpenOnBoardingEvent()")

        viewModel.getOpenOnBoardingEvent().observe(this, Observer {
            val intent = Intent(this, OnBoardingActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            openActivity(intent, true)
        })
    }

    private fun observeOpenSetPinEvent() {
        logger.debug(TAG, "getAndObserveOpenSetPinEvent()")

        // Started for a result without clearing the task, so the outcome comes back to
        // onActivityResult under SET_PIN_REQUEST_CODE.
        viewModel.getOpenSetPinEvent().observe(this, Observer {
            val intent = Intent(this, SetPinActivity::class.java)

            openActivityForResult(intent, false, SET_PIN_REQUEST_CODE)
        })
    }

    private fun observeOpenSmartIdConfirmEvent() {
        logger.debug(TAG, "getAndObserveOpenSmartIdConfirmEvent()")

        viewModel.getOpenSmartIdConfirmEvent().observe(this, Observer { code ->
            showFragment(
                SmartIdLoginConfirmFragment.newInstance(code),
                LoginMethod.SMARTID.toString()
            )
        })
    }

    private fun observeOpenSmartIdEnterDetailsEvent() {
        logger.debug(TAG, "getAndObserveOpenSmartIdEnterDetailsEvent()")

        viewModel.getOpenSmartIdEnterDetailsEvent().observe(this, Observer {
            showFragment(
                SmartIdLoginFragment(),
                LoginMethod.SMARTID.toString()
            )
        })
    }

    private fun observeSocialPrefillRegisterEvent() {
        logger.debug(TAG, "getAndObserveOnRegisterPreauthorizedEvent()")

        // The event payload is handed to RegisterActivity unchanged under the
        // EXTRA_SOCIAL_PREFILL_DATA key.
        viewModel.getOnRegisterSocialPrefilledEvent().observe(this, Observer {
            val intent = Intent(this, RegisterActivity::class.java).apply {
                putExtra("EXTRA_SOCIAL_PREFILL_DATA", it)
            }
            openActivity(intent, true)
        })
    }

    private fun observeViewState() {
        logger.debug(TAG, "getAndObserveViewLiveData()")

        // Every emission of login view data requests a fragment for its login type; repeats of the
        // type already shown are dropped inside replaceFragment.
        viewModel.getLoginViewData().observe(this, Observer {
            replaceFragment(it.loginType)
        })
    }

    private fun observeOnLoginClickEvent() {
        logger.debug(TAG, "getOnLoginClickEvent()")

        // The event carries a login method, and its string form is the tag of that method's
        // fragment. The fragment is told that login is complete only if it exists and implements
        // LoginCallback; otherwise nothing happens.
        viewModel.getOnEmailLoginClickEvent().observe(this, Observer {
            val fragment = supportFragmentManager.findFragmentByTag(it.toString())
            if (fragment is LoginCallback) {
                fragment.onLoginComplete()
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        logger.debug(TAG, "initWebView()")

        // Only the chrome client and settings are set once here. The WebViewClient is swapped each
        // time bank link opens or closes.
        viewBinding.loginWebView.webChromeClient = WebChromeClient()
        // Bank pages loaded in this view can run scripts and use DOM storage.
        viewBinding.loginWebView.settings.javaScriptEnabled = true
        viewBinding.loginWebView.settings.domStorageEnabled = true
    }

    private fun initialize() {
        logger.debug(TAG, "initialize()")

        viewModel = getViewModel()
        viewBinding = getViewDataBinding()

        // ORing in the underline flag keeps any paint flags already set on the label.
        viewBinding.loginForgotPassLabel.paintFlags =
            viewBinding.loginForgotPassLabel.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // A success text passed by the caller is shown through the same general message channel
        // used for errors.
        val successMessage = intent?.getStringExtra("success_message")

        if (successMessage != null) {
            viewModel.showGeneralError(successMessage)
        }
    }

    /**
     * Replace removes whatever fragment is in the container, and the tag is what later
     * findFragmentByTag lookups rely on. The keyboard is hidden after each swap.
     */
    private fun showFragment(fragment: Fragment, fragmentTag: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.a_login_fl_container, fragment, fragmentTag)
            .commit()

        hideKeyboard()
    }

    private fun replaceFragment(loginType: LoginMethod) {
        logger.debug(TAG, "replaceFragment()")

        // Skip when a fragment for this login type is already shown
        if (supportFragmentManager.fragments.size > 0 &&
            supportFragmentManager.fragments.firstOrNull { it.tag == loginType.toString() } != null
        )
            // For example, if the BANKLINK fragment is attached and view data emits BANKLINK
            // again, nothing is recreated, so fragment state is kept.
            return

        // The when covers every LoginMethod entry, so adding a method to the enum forces a branch
        // here.
        val fragment = when (loginType) {
            LoginMethod.EMAIL      -> EmailLoginFragment()
            LoginMethod.BANKLINK   -> BanklinkLoginFragment()
            LoginMethod.SOCIAL     -> SocialNetworkLoginFragment()
            LoginMethod.ESIGNATURE -> ESignatureLoginFragment()
            LoginMethod.SMARTID    -> SmartIdLoginFragment()
        }

        showFragment(fragment, loginType.toString())
    }

    private fun setupBanklinkWebViewClient() {
        // A fresh client is installed on each open so that loading and error callbacks reach the
        // view model only while bank link is active.
        viewBinding.loginWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                logger.debug(TAG, "initWebView(), onPageStarted(), url=$url")

                super.onPageStarted(view, url, favicon)

                // about:blank is what closeBanklink loads to clear the page, so loading it must
                // not show the loading state.
                if (url != "about:blank") {
                    viewModel.showLoading()
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                logger.debug(TAG, "initWebView(), onPageFinished(), url=$url")

                super.onPageFinished(view, url)

                if (url != "about:blank") {
                    viewModel.clearErrors()
                }
            }

            // Every navigation URL is forwarded to the fragment tagged BANKLINK. Returning the
            // default result lets the WebView go on and load the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                (supportFragmentManager.findFragmentByTag(LoginMethod.BANKLINK.toString()) as BanklinkLoginFragment).openBanklinkUrl(
                    request?.url.toString()
                )

                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    /**
     * Hiding the view, blanking the page and restoring a plain WebViewClient together stop later
     * page events from reaching the view model or the bank link fragment.
     */
    private fun closeBanklink() {
        logger.debug(TAG, "closeBanklink()")

        viewBinding.loginWebView.visibility = View.GONE

        viewBinding.loginWebView.loadUrl("about:blank")

        viewBinding.loginWebView.webViewClient = WebViewClient()
    }

    private fun observeOnBackClickEvent() {
        logger.debug(TAG, "getAndObserveOnBackClickEvent()")

        viewModel.getOnBackButtonClickEvent().observe(this, Observer {
            onBackPressed()
        })
    }

    private fun observeCloseBanklinkEvent() {
        logger.debug(TAG, "getAndObserveOnCloseBanklinkWebViewEvent()")

        viewModel.getOnCloseBanklinkWebViewEvent().observe(this, Observer {
            closeBanklink()
        })
    }

    private fun observeOpenBanklinkEvent() {
        logger.debug(TAG, "getAndObserveOnOpenBanklinkWebViewEvent()")

        viewModel.getOnOpenBanklinkWebViewEvent().observe(this, Observer {
            setupBanklinkWebViewClient()

            viewBinding.loginWebView.visibility = View.VISIBLE

            // POST requests send the payload's post bytes. Any other method, or a null payload,
            // loads the URL with GET, which becomes an empty string when the payload is null.
            if (it?.getHttpMethod() == BanklinkLoginData.HttpMethod.POST) {
                viewBinding.loginWebView.postUrl(it.getUrl(), it.getPostData())
            } else {
                viewBinding.loginWebView.loadUrl(it?.getUrl().orEmpty())
            }
        })
    }

    private fun observeOnRegisterClickEvent() {
        logger.debug(TAG, "getAndObserveOnRegisterClickEvent()")

        viewModel.getOnRegisterClickEvent().observe(this, Observer {
            logger.debug(TAG, "getAndObserveOnRegisterClickEvent(), login clicked")

            val intent = Intent(this, RegisterActivity::class.java)
            openActivity(intent, true)
        })
    }

    private fun observePreauthorizedRegisterEvent() {
        logger.debug(TAG, "getAndObserveOnRegisterPreauthorizedEvent()")

        viewModel.getOnRegisterPreauthorizedEvent().observe(this, Observer {
            val intent = Intent(this, RegisterActivity::class.java).apply {
                // Tells RegisterActivity through the EXTRA_PREAUTHORIZED flag that the user
                // arrived already authorized.
                putExtra("EXTRA_PREAUTHORIZED", true)
            }
            openActivity(intent, true)
        })
    }

    companion object {
        private const val TAG = "LoginActivity"
        /**
         * Matched in onActivityResult to recognise the set-PIN result.
         */
        private const val SET_PIN_REQUEST_CODE = 1
    }
}
