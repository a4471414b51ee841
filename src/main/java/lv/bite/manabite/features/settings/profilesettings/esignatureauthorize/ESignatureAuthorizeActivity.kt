/*
 * Runs a two-step e-signature authorization in one container, a details-entry step followed by a
 * confirmation step, switching between them with fragment replaces. The activity's view model
 * emits continue, confirmation-code, cancel, success and back events. The activity observes them
 * and turns each one into a fragment swap, a progress-indicator change or a finish with RESULT_OK.
 * initialize must run before the observers are registered, because they all use the lateinit view
 * model and binding it assigns.
 */
package lv.bite.manabite.features.settings.profilesettings.esignatureauthorize

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.binding.ESignatureViewDataBinding
import esignature2.ESignatureAuthorizeViewModel
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.settings.profilesettings.esignatureauthorize.confirm.ESignatureAuthorizeConfirmFragment
import lv.bite.manabite.features.settings.profilesettings.esignatureauthorize.enterdetails.ESignatureAuthorizeEnterDetailsFragment

class ESignatureAuthorizeActivity :
    BaseViewModelActivity() {

    /**
     * Looked up on every access, so it reports whichever fragment the container holds now.
     * FragmentTransaction.commit is asynchronous, so a replace that was just committed may not
     * show here yet.
     */
    private val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.a_esignature_authorize_fl_container)

    private lateinit var eSignatureAuthorizeEnterDetailsViewModel: ESignatureAuthorizeViewModel
    private lateinit var eSignatureViewDataBinding: ESignatureViewDataBinding

    override fun getLayoutId(): Int = R.layout.activity_esignature_authorize
    private val screenName: String = "ESignatureAuthorizeActivity"
    override fun getScreenName() = screenName

    override fun usesDataBinding(): Boolean = true
    override fun getViewModelClass(): Class<*> = ESignatureAuthorizeViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(screenName, "onViewCreated()")

        initialize()

        observeContinueClickEvent()
        openESignatureAuthorizeEnterDetails()
        observeESignatureConfirmationSentEvent()
        observeOpenESignatureEnterDetailsEvent()
        observeAuthorizeSuccessfulEvent()
        observeBackClickEvent()
    }

    /**
     * The fragment transactions are never added to the back stack. Without this branch, back on
     * the confirmation step would go straight to super and close the activity.
     */
    override fun onBackPressed() {
        logger.debug(screenName, "onBackPressed()")

        // From the confirmation step, back returns to entering details
        if (currentFragment is ESignatureAuthorizeConfirmFragment) {
            openESignatureAuthorizeEnterDetails()
        } else {
            super.onBackPressed()
        }
    }

    override fun onConnectionLost() {
        // Shown through the activity's view model, whichever step is currently on screen.
        eSignatureAuthorizeEnterDetailsViewModel.showGeneralError("general_message_internet_lost")
    }

    private fun initialize() {
        logger.debug(screenName, "initialize()")

        eSignatureAuthorizeEnterDetailsViewModel = viewModel as ESignatureAuthorizeViewModel
        eSignatureViewDataBinding = getViewDataBinding() as ESignatureViewDataBinding

        // Defaults to false when the launching intent has no such extra.
        val isCreditLimitCheck = intent.getBooleanExtra("extra_credit_limit_check", false)
        eSignatureAuthorizeEnterDetailsViewModel.setCreditLimitAuth(isCreditLimitCheck)
    }

    private fun observeContinueClickEvent() {
        logger.debug(screenName, "getAndObserveOnContinueClickEvent()")
        // The click is forwarded only while the details fragment is in the container. On the
        // confirmation step the safe cast yields null and the event is ignored.
        eSignatureAuthorizeEnterDetailsViewModel.continueClicks.observe(this) {
            (currentFragment as? ESignatureAuthorizeEnterDetailsFragment)?.submitDetails()
        }
    }

    private fun observeESignatureConfirmationSentEvent() {
        logger.debug(screenName, "getAndObserveOnESignatureConfirmationSentEvent()")
        // Each emitted code is handed to a new confirmation fragment as its argument. The two
        // progress indicators are hidden here and shown again when the details step is reopened.
        eSignatureAuthorizeEnterDetailsViewModel.confirmationCodes.observe(this) {
            eSignatureViewDataBinding.authorizeDotsPb.visibility = View.GONE
            eSignatureViewDataBinding.authorizeProgressPb.visibility = View.GONE
            replaceFragment(ESignatureAuthorizeConfirmFragment.newInstance(it))
        }
    }

    private fun observeOpenESignatureEnterDetailsEvent() {
        logger.debug(screenName, "getAndObserveOpenESignatureEnterDetailsEvent()")
        // A cancel event goes back to the details step; it does not close the activity.
        eSignatureAuthorizeEnterDetailsViewModel.cancelEvents.observe(this) {
            openESignatureAuthorizeEnterDetails()
        }
    }

    private fun observeAuthorizeSuccessfulEvent() {
        logger.debug(screenName, "getAndObserveOnAuthorizeSuccessfulEvent()")
        eSignatureAuthorizeEnterDetailsViewModel.authorizeSuccessEvents.observe(this) {
            // Only a success event sets RESULT_OK before finishing. A back press that reaches
            // super leaves the result unset.
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun observeBackClickEvent() {
        logger.debug(screenName, "getAndObserveOnBackClickEvent()")
        eSignatureAuthorizeEnterDetailsViewModel.backClicks.observe(this) {
            // Routed through onBackPressed so that the confirmation-to-details rule applies to
            // in-screen back clicks as well.
            onBackPressed()
        }
    }

    private fun openESignatureAuthorizeEnterDetails() {
        logger.debug(screenName, "openESignatureAuthorizeEnterDetailsFragment()")
        replaceFragment(ESignatureAuthorizeEnterDetailsFragment())
        eSignatureViewDataBinding.authorizeDotsPb.visibility = View.VISIBLE
        eSignatureViewDataBinding.authorizeProgressPb.visibility = View.VISIBLE
    }

    /**
     * Replaces the container contents without addToBackStack and hides the keyboard after every
     * swap.
     */
    private fun replaceFragment(fragment: Fragment) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()

        transaction.replace(R.id.a_esignature_authorize_fl_container, fragment)
        transaction.commit()

        hideKeyboard()
    }


    companion object {
    }

}
