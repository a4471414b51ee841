/*
 * Shows the email login form and links it to EmailLoginViewModel. After the view is created, the
 * fragment casts its inherited view model and binding, underlines the forgot-password link and
 * starts observing two LiveData streams. Validation data from the view model is shown as error
 * messages on the email and password widgets. Clicking forgot-password opens
 * ForgotPasswordActivity. The LoginCallback hook passes login completion back to the view model.
 */
package lv.bite.manabite.features.login.email

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import analytics.AnalyticsEvent
import androidx.lifecycle.ViewModel
import app.binding.EmailLoginBinding
import app.di.factories.EmailLoginViewData
import app.di.factories.EmailLoginViewModel
import app.login.LoginCallback
import events.ClickEvent
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseActivity
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.login.forgotpassword.ForgotPasswordActivity

class EmailLoginFragment: BaseViewModelFragment(), LoginCallback {

    private lateinit var emailLoginViewModel: EmailLoginViewModel
    private lateinit var emailLoginViewDataBinding: EmailLoginBinding

    override fun getViewModelClass(): Class<out ViewModel> {
        return EmailLoginViewModel::class.java
    }

    override fun getAnalyticsEvent(): AnalyticsEvent {
        return AnalyticsEvent.LOGIN_EMAIL
    }

    override fun usesDataBinding() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the observers, because they read the lateinit view model and binding
        // fields that this call assigns.
        initBinding()

        observeLoginState()

        observeForgotPasswordClick()
    }

    private fun initBinding() {
        emailLoginViewModel = viewModel as EmailLoginViewModel
        emailLoginViewDataBinding = viewDataBinding as EmailLoginBinding
        // Using OR keeps the view's existing paint flags and only adds underline.
        emailLoginViewDataBinding.tvForgotPassword.paintFlags = emailLoginViewDataBinding.tvForgotPassword.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    private fun observeForgotPasswordClick() {
        emailLoginViewModel.getForgotPasswordClickEvent().observe(viewLifecycleOwner) { openForgotPassword(it) }
    }

    private fun openForgotPassword(value: ClickEvent?) {
        (activity as BaseActivity).openActivity(ForgotPasswordActivity::class.java, false)
    }

    private fun observeLoginState() {
        emailLoginViewModel.getLoginViewData().observe(viewLifecycleOwner) { loginViewData -> applyValidationState(loginViewData) }
    }

    /**
     * Each field is checked on its own. A null viewData, or an error whose isVisible is false or
     * null, clears that widget's error. For example, a visible emailError with a hidden
     * passwordError shows one message and clears the other.
     */
    private fun applyValidationState(loginViewData: EmailLoginViewData?) {
        if (loginViewData?.emailError?.isVisible == true) {
            // The !! cannot fail here, because the condition above already proved emailError is
            // non-null.
            emailLoginViewDataBinding.emailInputWidget.showErrorMessage(loginViewData.emailError!!.message)
        } else {
            emailLoginViewDataBinding.emailInputWidget.clearError()
        }
        if (loginViewData?.passwordError?.isVisible == true) {
            emailLoginViewDataBinding.passwordInputWidget.showErrorMessage(loginViewData.passwordError!!.message)
        } else {
            emailLoginViewDataBinding.passwordInputWidget.clearError()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_email_login
    }

    /**
     * Hands the LoginCallback completion signal to the view model. emailLoginViewModel must
     * already be set, so this only works after onViewCreated.
     */
    override fun onLoginComplete() {
        emailLoginViewModel.onLoginClicked()
    }

    companion object
}
