/*
 * Hosts the registration screen, swapping a form fragment in one container as the view model's
 * state changes and opening the next screens when its one-shot events fire. onCreate first sets up
 * the view model and binding, then applies launch extras, then subscribes to each LiveData, so the
 * extras feed the view model before any observer runs. A global focus listener, added at creation
 * and removed in onDestroy, nudges the scroll view so a focused input's lower area stays on
 * screen. The Set PIN screen is started with request code 1, and its result decides between
 * onboarding and closing the task.
 */
package lv.bite.manabite.features.register

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import app.binding.ActivityRegisterBinding
import app.contact.ContactType
import lt.bite.manobite.R
import app.register.RegisterViewData
import app.register.RegisterViewModel
import app.register.SocialNetworkData
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage
import lv.bite.manabite.features.login.LoginActivity
import lv.bite.manabite.features.onboarding.OnBoardingActivity
import lv.bite.manabite.features.pin.setpin.SetPinActivity
import lv.bite.manabite.features.register.email.EmailRegisterFragment
import lv.bite.manabite.features.register.registersuccess.RegisterSuccessActivity
import lv.bite.manabite.features.register.registerverification.RegisterVerificationActivity
import lv.bite.manabite.features.register.socialnetwork.SocialNetworkSelectRegisterFragment

class RegisterActivity : BaseViewModelActivity() {

    /**
     * Assigned in initializeViews; any method that runs before it throws on access.
     */
    private lateinit var registerViewModel: RegisterViewModel

    private lateinit var registerViewDataBinding: ActivityRegisterBinding

    /**
     * Kept so onDestroy can detach the same instance from the root layout's view tree observer.
     */
    private var globalFocusListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null


    override fun getViewModelClass(): Class<*> = RegisterViewModel::class.java

    override fun onConnectionLost() {
        logger.debug(TAG, "internetConnectionLost()")
        registerViewModel.showGeneralError("general_message_internet_lost")
    }

    override fun getScreenName(): String = "RegisterActivity"
    override fun usesDataBinding(): Boolean = true
    override fun getLayoutId(): Int = R.layout.activity_register

    /**
     * Only request code 1 is handled, matching the code passed in handleOpenSetPin. An OK result
     * moves on to onboarding; any other result, including cancel, closes this activity and all
     * activities below it in the task.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        logger.debug(TAG, "onActivityResult(), requestCode=$requestCode, resultCode=$resultCode")
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                openOnBoarding()
            } else {
                finishAffinity()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")
        // Must run first: every later step reads the lateinit view model or binding that this
        // assigns.
        initializeViews()
        showVerificationErrorIfNeeded()
        showPreauthorizedMessageIfNeeded()
        prefillSocialRegisterIfNeeded()
        handleFocusChanges()
        observeOnBackClick()
        observeOnLoginClick()
        observeOpenSetPin()
        observeViewState()
        observeRegisterSuccess()
        observeVerificationRequired()
        observeSocialNetworkSelected()
    }

    override fun onDestroy() {
        logger.debug(TAG, "onDestroy()")
        registerViewDataBinding.rootLayout.viewTreeObserver.removeOnGlobalFocusChangeListener(globalFocusListener)
        globalFocusListener = null
        super.onDestroy()
    }

    /**
     * The tag is registerType.toString(), which for a null type is the string "null". If a
     * fragment with that tag is already attached, the method returns early, so repeated view
     * states do not recreate the form. A null or unmatched type falls back to the email form.
     */
    private fun replaceFragment(registerType: ContactType?) {
        logger.debug(TAG, "replaceFragment(), registerType=$registerType")
        if (supportFragmentManager.fragments.size > 0) {
            val fragments: List<Fragment> = supportFragmentManager.fragments
            if (fragments.any { it.tag == registerType.toString() }) {
                return
            }
        }
        val fragment = when (registerType) {
            ContactType.EMAIL -> EmailRegisterFragment()
            ContactType.SOCIAL -> SocialNetworkSelectRegisterFragment()
            else -> EmailRegisterFragment()
        }
        val transaction = supportFragmentManager.beginTransaction()
        // Fragments added by handleSocialNetworkSelected use the SOCIAL tag, so a later SOCIAL
        // view state finds that tag and keeps the prefilled email form.
        transaction.replace(R.id.a_register_fl_container, fragment, registerType.toString())
        transaction.commit()
        hideKeyboard()
    }

    private fun showVerificationErrorIfNeeded() {
        logger.debug(TAG, "showErrorMessageIfEmailVerificationFailed()")
        // A null or empty message shows nothing.
        val errorMessage = intent.extras?.getString("EXTRA_ERROR_MESSAGE")
        if (!errorMessage.isNullOrEmpty()) {
            registerViewModel.showGeneralError(errorMessage)
        }
    }

    private fun showPreauthorizedMessageIfNeeded() {
        logger.debug(TAG, "showPreauthorizedMessageIfNeeded()")
        val extras = intent.extras
        val isPreauthorized = extras?.getBoolean("EXTRA_PREAUTHORIZED", false) ?: false
        if (isPreauthorized) {
            registerViewModel.showPreauthorizedMessage()
        }
    }

    private fun observeOnBackClick() {
        logger.debug(TAG, "getAndObserveOnBackClickEvent()")
        registerViewModel.getOnBackButtonClickEvent().observe(this) { handleBackClick(this, it) }
    }

    private fun observeOnLoginClick() {
        logger.debug(TAG, "getAndObserveOnLoginClickEvent()")
        registerViewModel.getOnLoginClickEvent().observe(this) { handleLoginClick(this, it) }
    }

    private fun observeRegisterSuccess() {
        logger.debug(TAG, "getAndObserveOpenDashboardEvent()")
        registerViewModel.getOpenRegisterSuccessEvent().observe(this) { handleRegisterSuccess(this, it) }
    }

    private fun observeVerificationRequired() {
        logger.debug(TAG, "getAndObserveOpenDashboardEvent()")
        registerViewModel.getOpenRegisterVerificationEvent().observe(this) { handleVerificationRequired(this, it) }
    }

    private fun observeOpenSetPin() {
        logger.debug(TAG, "getAndObserveOpenSetPinEvent()")
        registerViewModel.getOnLoginSuccessfulEvent().observe(this) { handleOpenSetPin(this, it) }
    }

    private fun observeViewState() {
        logger.debug(TAG, "getAndObserveViewLiveData()")
        registerViewModel.getViewData().observe(this) { handleViewState(this, it) }
    }

    /**
     * Walks up the parent chain recursively and returns the nearest DefaultInputWithImage
     * ancestor. It returns null when it reaches a parent that is not a View, such as the window
     * root.
     */
    private fun findDefaultInputWithImageParent(view: View): View? {
        logger.debug(TAG, "getDefaultInputWithImageParent(), view=$view")
        if (view.parent is DefaultInputWithImage) {
            return view.parent as View
        } else if (view.parent is View) {
            return findDefaultInputWithImageParent(view.parent as View)
        }
        return null
    }

    private fun observeSocialNetworkSelected() {
        logger.debug(TAG, "getOnSocialNetworkSelectedEvent()")
        registerViewModel.getOnSocialNetworkSelectedEvent().observe(this) { handleSocialNetworkSelected(this, it) }
    }

    /**
     * Adds each view's top on the way up until the parent is the scroll view, giving the offset
     * inside the scroll content. For example, an input at top 40 inside a container at top 100
     * that sits directly in the scroll view gives 140. The view is expected to sit inside the
     * scroll view, because the cast needs every parent along the way to be a View.
     */
    private fun getTopRelativeToScrollView(view: View): Int {
        logger.debug(TAG, "getRelativeToScrollViewTopViewPosition()")
        return if (view.parent === registerViewDataBinding.scrollView) {
            view.top
        } else {
            getTopRelativeToScrollView(view.parent as View) + view.top
        }
    }

    private fun handleFocusChanges() {
        logger.debug(TAG, "handleFocusChanges()")
        // Scrolls the form so the area below a newly focused input stays visible
        globalFocusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _: View?, newFocus: View? ->
            if (newFocus == null) return@OnGlobalFocusChangeListener
            val scrollBounds = Rect()
            // The drawing rect covers the visible area in scroll coordinates, so its bottom
            // includes the current scroll offset.
            registerViewDataBinding.scrollView.getDrawingRect(scrollBounds)
            val spaceBetweenErrorLayoutAndEditText = this.resources.getDimensionPixelSize(R.dimen.l_password_strength_layout_error_scroll_y)
            val onFocusedView = findDefaultInputWithImageParent(newFocus)
            // Scrolls only when the input's bottom plus the extra spacing passes the visible
            // bottom. For example, top 900, height 120 and spacing 60 give 1080, which is more
            // than a bottom of 1000. The scroll then moves by exactly the spacing, not by the full
            // overflow, and focus on views outside a DefaultInputWithImage never scrolls.
            if (onFocusedView != null && (getTopRelativeToScrollView(onFocusedView) + onFocusedView.measuredHeight + spaceBetweenErrorLayoutAndEditText) > scrollBounds.bottom) {
                registerViewDataBinding.scrollView.scrollBy(0, spaceBetweenErrorLayoutAndEditText)
            }
        }
        registerViewDataBinding.rootLayout.viewTreeObserver.addOnGlobalFocusChangeListener(globalFocusListener)
    }

    private fun initializeViews() {
        logger.debug(TAG, "initialize()")
        // The base class creates these from getViewModelClass and getLayoutId; the casts depend on
        // those overrides.
        registerViewModel = viewModel as RegisterViewModel
        registerViewDataBinding = viewDataBinding as ActivityRegisterBinding
        val loginButton = registerViewDataBinding.loginButton
        loginButton.setPaintFlags(registerViewDataBinding.loginButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
    }

    private fun openOnBoarding() {
        logger.debug(TAG, "openOnBoarding()")
        val intent = Intent(this, OnBoardingActivity::class.java)
        // Starts onboarding in a fresh task, clearing the registration screens and everything
        // below them from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        openActivity(intent, true)
    }

    private fun prefillSocialRegisterIfNeeded() {
        logger.debug(TAG, "openSocialRegisterPrefilledIfNeeded()")
        val extras = intent.extras
        // The key check comes first because the cast to SocialNetworkData below does not accept
        // null. Passing the data to the view model lets its own events drive the social prefill
        // flow.
        if (extras != null && extras.containsKey("EXTRA_SOCIAL_PREFILL_DATA")) {
            val data = intent.extras?.getSerializable("EXTRA_SOCIAL_PREFILL_DATA") as SocialNetworkData
            registerViewModel.onSocialNetworkAuthenticated(data)
        }
    }

    companion object {
        private const val TAG = "RegisterActivity"

        /**
         * The handlers live in the companion and receive the activity explicitly, so each one acts
         * only on the instance passed by its observer.
         */
        private fun handleBackClick(activity: RegisterActivity, unit: Unit) {
            activity.onBackPressedDispatcher.onBackPressed()
        }

        private fun handleLoginClick(activity: RegisterActivity, unit: Unit) {
            activity.logger.debug(TAG, "getAndObserveOnLoginClickEvent(), login clicked")
            val intentLogin = Intent(activity, LoginActivity::class.java)
            activity.openActivity(intentLogin, true)
        }

        private fun handleRegisterSuccess(activity: RegisterActivity, unit: Unit) {
            val intent = Intent(activity, RegisterSuccessActivity::class.java)
            activity.openActivity(intent, false)
        }

        private fun handleVerificationRequired(activity: RegisterActivity, unit: Unit) {
            val intent = Intent(activity, RegisterVerificationActivity::class.java)
            activity.openActivity(intent, false)
        }

        private fun handleOpenSetPin(activity: RegisterActivity, unit: Unit) {
            val setPinIntent = Intent(activity, SetPinActivity::class.java)
            // Request code 1 sends the result back to onActivityResult above.
            activity.openActivity(setPinIntent, false, 1)
        }

        private fun handleViewState(activity: RegisterActivity, viewData: RegisterViewData?) {
            // A null view state passes a null type, which leads to the email form.
            activity.replaceFragment(viewData?.registerType)
        }

        private fun handleSocialNetworkSelected(activity: RegisterActivity, socialNetworkData: SocialNetworkData?) {
            if (socialNetworkData != null) {
                val transaction = activity.supportFragmentManager.beginTransaction()
                // Builds an email form prefilled from the social data but tags it SOCIAL, so
                // replaceFragment treats the SOCIAL state as already shown. Null data is ignored
                // and keeps the current fragment.
                transaction.replace(R.id.a_register_fl_container, EmailRegisterFragment.newInstance(socialNetworkData), ContactType.SOCIAL.toString())
                transaction.commit()
            }
        }
    }
}
