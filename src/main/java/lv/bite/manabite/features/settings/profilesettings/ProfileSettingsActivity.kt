/*
 * Drives the profile settings screen by turning view-model LiveData events into navigation and
 * view updates, and by turning results from child screens back into messages. onCreate resolves
 * the view model and binding first, then registers one observer per event, each tied to this
 * activity's lifecycle. The banklink, e-signature, Smart-ID and change-password clicks open child
 * screens with distinct request codes. onActivityResult maps each code to a text key read from the
 * current view data. The view-data observer keeps the input error and the personal-id icon in step
 * with the latest state.
 */
package lv.bite.manabite.features.settings.profilesettings

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import analytics.AnalyticsEvent
import app.binding.ProfileSettingsBinding
import app.profilesettings.ProfileSettingsViewData
import app.profilesettings.ProfileSettingsViewModel
import app.ui.animation.ErrorState
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.settings.profilesettings.banklinkauthorize.BanklinkAuthorizeActivity
import lv.bite.manabite.features.settings.profilesettings.changepassword.ChangePasswordActivity
import lv.bite.manabite.features.settings.profilesettings.esignatureauthorize.ESignatureAuthorizeActivity
import lv.bite.manabite.features.settings.profilesettings.smartidauthorize.SmartIdAuthorizeActivity
import lv.bite.manabite.features.settings.profilesettings.socialnetworks.SocialNetworksActivity
import lt.bite.manobite.R

class ProfileSettingsActivity : BaseViewModelActivity() {

    /**
     * Each code is unique, so onActivityResult can tell which child screen returned; two screens
     * sharing a value would both hit the first matching branch.
     */
    companion object {
        private const val BANKLINK_REQUEST_CODE = 1
        private const val ESIGNATURE_REQUEST_CODE = 2
        private const val SMARTID_REQUEST_CODE = 3
        private const val CHANGE_PASSWORD_REQUEST_CODE = 4
    }

    /**
     * Both lateinit properties are assigned only in initialize(), so touching them before onCreate
     * has called it throws UninitializedPropertyAccessException.
     */
    override lateinit var viewModel: ProfileSettingsViewModel
    override lateinit var viewDataBinding: ProfileSettingsBinding

    override fun getViewModelClass(): Class<*> = ProfileSettingsViewModel::class.java

    override fun onConnectionLost() {
        // Passes a text key rather than a finished message and leaves the display to the view
        // model.
        viewModel.showGeneralError("general_message_internet_lost")
    }

    override fun usesDataBinding(): Boolean {
        return true
    }

    override fun getAnalyticsEvent(): AnalyticsEvent {
        return AnalyticsEvent.PROFILE_SETTINGS
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_profile_settings
    }

    override fun getScreenName(): String {
        return "ProfileSettingsActivity"
    }

    /**
     * The casts throw ClassCastException if the base class returns another view model or binding
     * type.
     */
    private fun initialize() {
        logger.debug("ProfileSettingsActivity", "initialize()")
        viewModel = getViewModel() as ProfileSettingsViewModel
        viewDataBinding = getViewDataBinding() as ProfileSettingsBinding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug("ProfileSettingsActivity", "onCreate()")
        // Must come before the observer registrations below, because every one of them reads
        // viewModel or viewDataBinding.
        initialize()
        getAndObserveOnBackClickEvent()
        getAndObserveViewLiveData()
        getAndObserveOnSocialNetworksClickEvent()
        getAndObserveOnAuthorizeIdBanklinkClickEvent()
        getAndObserveOnAuthorizeIdESignatureClickEvent()
        getAndObserveOnAuthorizeIdSmartIdClickEvent()
        getAndObserveClearFocusEvent()
        getOnChangePasswordClickEvent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancel, matches the first branch and shows
        // nothing. For example, a Smart-ID screen finishing with RESULT_OK and code 3 skips the
        // banklink and e-signature branches and reads the smartid_authorize_success text. If the
        // view data or its texts map is null, a null message is passed on. SocialNetworksActivity
        // is opened without a request code, so it never reaches this method.
        when {
            resultCode != RESULT_OK -> Unit
            requestCode == BANKLINK_REQUEST_CODE -> {
                val viewData = viewModel.profileSettingsViewLiveData.value
                val message = viewData?.texts?.get("profile_settings_authorize_id_success")
                viewModel.onAuthorizationSuccess(message)
            }
            requestCode == ESIGNATURE_REQUEST_CODE -> {
                val viewData = viewModel.profileSettingsViewLiveData.value
                val message = viewData?.texts?.get("esignature_authorize_success")
                viewModel.onAuthorizationSuccess(message)
            }
            requestCode == SMARTID_REQUEST_CODE -> {
                val viewData = viewModel.profileSettingsViewLiveData.value
                val message = viewData?.texts?.get("smartid_authorize_success")
                viewModel.onAuthorizationSuccess(message)
            }
            // A password change reports through showGeneralSuccess, while the three identity
            // branches go through onAuthorizationSuccess.
            requestCode == CHANGE_PASSWORD_REQUEST_CODE -> {
                val viewData = viewModel.profileSettingsViewLiveData.value
                val message = viewData?.texts?.get("profile_settings_password_updated")
                viewModel.showGeneralSuccess(message)
            }
        }
    }

    private fun getAndObserveClearFocusEvent() {
        logger.debug("ProfileSettingsActivity", "getAndObserveClearFocusEvent()")
        // Moving focus onto the content layout takes it off any text input, and hiding the
        // keyboard afterwards stops it from staying open over the screen.
        viewModel.getClearFocusEvent().observe(this, Observer {
            viewDataBinding.contentLayout.requestFocus()
            hideKeyboard()
        })
    }

    private fun getAndObserveOnAuthorizeIdBanklinkClickEvent() {
        logger.debug("ProfileSettingsActivity", "getAndObserveOnAuthorizeIdBanklinkClickEvent()")
        viewModel.getIdBanklinkClickEvent().observe(this, Observer {
            // The request code makes the result come back through onActivityResult as a banklink
            // success.
            openActivity(BanklinkAuthorizeActivity::class.java, false, BANKLINK_REQUEST_CODE)
        })
    }

    private fun getAndObserveOnAuthorizeIdESignatureClickEvent() {
        logger.debug("ProfileSettingsActivity", "getAndObserveOnAuthorizeIdESignatureClickEvent()")
        viewModel.getIdESignatureClickEvent().observe(this, Observer {
            openActivity(ESignatureAuthorizeActivity::class.java, false, ESIGNATURE_REQUEST_CODE)
        })
    }

    private fun getAndObserveOnAuthorizeIdSmartIdClickEvent() {
        logger.debug("ProfileSettingsActivity", "getAndObserveOnAuthorizeIdSmartIdClickEvent()")
        viewModel.getIdSmartIdClickEvent().observe(this, Observer {
            openActivity(SmartIdAuthorizeActivity::class.java, false, SMARTID_REQUEST_CODE)
        })
    }

    private fun getAndObserveOnBackClickEvent() {
        logger.debug("ProfileSettingsActivity", "getAndObserveOnBackClickEvent()")
        viewModel.onBackButtonClickEvent.observe(this, Observer {
            // Goes through the dispatcher, so any registered back callbacks run before the default
            // back handling.
            onBackPressedDispatcher.onBackPressed()
        })
    }

    private fun getAndObserveOnSocialNetworksClickEvent() {
        logger.debug("ProfileSettingsActivity", "getAndObserveOnSocialNetworksClickEvent()")
        viewModel.onSocialNetworksClickEvent.observe(this, Observer {
            openActivity(SocialNetworksActivity::class.java, false)
        })
    }

    private fun getAndObserveViewLiveData() {
        logger.debug("ProfileSettingsActivity", "getAndObserveViewLiveData()")
        // The observer accepts null view data; both handlers then get null, which clears the error
        // and shows the not-verified icon.
        viewModel.profileSettingsViewLiveData.observe(this, Observer<ProfileSettingsViewData?> {
            handleEmailError(it?.emailError)
            setPersonalIdIcon(it?.personalId)
        })
    }

    private fun getOnChangePasswordClickEvent() {
        logger.debug("ProfileSettingsActivity", "getOnChangePasswordClickEvent()")
        viewModel.onChangePasswordClickEvent.observe(this, Observer {
            openActivity(ChangePasswordActivity::class.java, false, CHANGE_PASSWORD_REQUEST_CODE)
        })
    }

    private fun handleEmailError(errorState: ErrorState?) {
        logger.debug("ProfileSettingsActivity", "handleEmailError()")
        // Shows the message only when a state exists and is marked visible; otherwise it clears
        // the error, so a message from an earlier update never lingers.
        if (errorState != null && errorState.isVisible) {
            viewDataBinding.firstNameInput.showError(errorState.message)
        } else {
            viewDataBinding.firstNameInput.clearError()
        }
    }

    private fun setPersonalIdIcon(personalId: String?) {
        logger.debug("ProfileSettingsActivity", "setPersonalIdIcon()")
        // A null or empty id gives the not-verified icon, and any other value gives the verified
        // one; the id's content is never checked.
        val icon = when {
            personalId.isNullOrEmpty() -> R.drawable.ic_personal_id_not_verified
            else -> R.drawable.ic_personal_id_verified
        }
        val drawable = ContextCompat.getDrawable(this, icon)
        viewDataBinding.icon.setImageDrawable(drawable)
    }
}
