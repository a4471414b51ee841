package lv.bite.manabite.features.settings.profilesettings.changepassword

import android.os.Bundle
import app.binding.PasswordScreenBaseBinding
import app.format.TextFormatter
import app.validation.PasswordStrengthChecker
import changepassword.ChangePasswordViewModel
import javax.inject.Inject
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity

/**
 * ChangePasswordActivity is responsible for displaying text and UI elements related to the change password form on the
 * screen.
 * The class updates the views as well as controls the communication
 * between the ChangePasswordViewModel and ChangePasswordViewDataBinding, hence, acts as a middle man between
 * these classes.
 */
class ChangePasswordActivity: BaseViewModelActivity()
{
    private lateinit var changePasswordViewModel: ChangePasswordViewModel
    private lateinit var changePasswordViewDataBinding: PasswordScreenBaseBinding

    @Inject
    lateinit var stringFormatUtils: TextFormatter

    companion object
    {
        private const val TAG = "ChangePasswordActivity"
    }

    /**
     * Sets the layout ID for this activity.
     * @return the layout ID
     */
    override fun getLayoutId(): Int  = R.layout.activity_change_password

    /**
     * Specifies the [ChangePasswordViewModel] class to use.
     * @return the [Class] instance of the used ViewModel class.
     */
    override fun getViewModelClass(): Class<*> = ChangePasswordViewModel::class.java

    /**
     * Retrieves and observes all necessary ViewModel classes.
     */
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        logger.debug(TAG,"onCreate()")
        // The observers below use the lateinit fields, so initialize() has to run first or they
        // throw UninitializedPropertyAccessException.
        initialize()
        observeBackClickEvent()
        observePasswordChangeEvent()
        observeViewState()
    }


    override fun onPause()
    {
        logger.debug(TAG,"onPause()")
        super.onPause()
        // Closes the soft keyboard whenever the screen leaves the foreground.
        hideKeyboard()
    }

    /**
     * The screen name to identify this screen in reports.
     * @return the screen name
     */
    override fun getScreenName(): String = TAG

    /**
     * Observing whether user has clicked on the back button.
     */
    private fun observeBackClickEvent()
    {
        logger.debug(TAG, "getAndObserveOnBackClickEvent()" )

        // Navigate back whenever the back click event is emitted.
        changePasswordViewModel.getOnBackButtonClickEvent().observe( this) {onBackPressedDispatcher.onBackPressed() }
    }

    /**
     * Observing whether user has successfully changed their password.
     */
    private fun observePasswordChangeEvent()
    {
        logger.debug(TAG, "getAndObserveOnPasswordChangeEvent()" )

        // Password has been successfully changed.
        changePasswordViewModel.getOnPasswordChangedEvent().observe( this )
        {
            // The result is set before finish() so the calling screen receives RESULT_OK.
            setResult( RESULT_OK)
            finish()
        }
    }

    /**
     * Enables data binding for this screen.
     */
    override fun usesDataBinding(): Boolean = true

    /**
     * Initializes this class by retrieving the ViewModel and the ViewDataBinding.
     */
    private fun initialize()
    {
        logger.debug(TAG, "initialize()")

        // Cast is valid only while getViewModelClass() returns ChangePasswordViewModel.
        changePasswordViewModel = viewModel as ChangePasswordViewModel

        // Cast relies on getLayoutId() pointing at a layout whose binding is
        // PasswordScreenBaseBinding.
        changePasswordViewDataBinding = viewDataBinding as PasswordScreenBaseBinding
    }

    /**
     * Observing the viewState LiveData of the viewModel and updating the views from it.
     */
    private fun observeViewState()
    {
        logger.debug(TAG, "getAndObserveViewLiveData()")

        // Observing the global view state of the view model.
        changePasswordViewModel.state.observe(this )
        { viewData ->

            // Set the password strength and match LiveData variables from viewState variables.
            updatePasswordStrength(viewData?.passwordStrength)

            // A null match means nothing has been compared yet, so the confirm field is left as it
            // is.
            if(viewData?.passwordMatch != null)
                handlePasswordMatch(viewData.passwordMatch!!,viewData.isPasswordStrengthValid())

            // The constant text labels of this screen/form.
            if(viewData?.texts != null)
                // The instructions are refreshed on every state emission that carries texts, not
                // only the first.
                setInstructionsText()
        }
    }

    private fun handlePasswordMatch(passwordMatch: Boolean, passwordStrongEnough: Boolean)
    {
        logger.debug(TAG, "handlePasswordMatch(), passwordMatch=$passwordMatch, passwordStrongEnough=$passwordStrongEnough")

        // When the passwords differ but the password is still too weak, no branch runs and the
        // confirm field keeps its current state.
        if( passwordMatch )
            // Clear error message from the input element
            changePasswordViewDataBinding.confirmPasswordInput.clearError()
        // Don't show a warning message if the password is not even strong enough
        else if ( passwordStrongEnough )
        {
            val text = changePasswordViewModel.state.value?.texts?.get("profile_settings_password_does_not_match")
            // A missing text key still marks the field as an error, just with an empty message.
            changePasswordViewDataBinding.confirmPasswordInput.showErrorMessage(text ?: "")
        }
    }

    /**
     * Updates the password strength indicator.
     */
    private fun updatePasswordStrength(strength: PasswordStrengthChecker.Companion.Strength?)
    {

        changePasswordViewDataBinding.passwordStrength.onPasswordStrengthChanged(strength)

        // Only WEAK highlights the field; a null strength and every other value clear it.
        if( strength == PasswordStrengthChecker.Companion.Strength.WEAK )
            // Highlight the input without an error message
            changePasswordViewDataBinding.passwordInput.showError()
        else
            // Clear error message from the input element
            changePasswordViewDataBinding.passwordInput.clearError()
    }

    /**
     * Gets the instructions text from the view state and sets it formatted by [stringFormatUtils].
     */
    private fun setInstructionsText()
    {
        logger.debug(TAG, "setInstructionsText()")

        val text = changePasswordViewModel.state.value?.texts?.get("change_password_instructions")

        // If the instructions key is missing, the title keeps its previous text.
        text ?. run { changePasswordViewDataBinding.titleView.text = stringFormatUtils.highlightPrimary( text ) }
    }

    override fun onConnectionLost()
    {
        logger.debug(TAG, "internetConnectionLost()")
        // Show message that internet connection has been lost.
        this.changePasswordViewModel.showGeneralError("general_message_internet_lost")
    }
}
