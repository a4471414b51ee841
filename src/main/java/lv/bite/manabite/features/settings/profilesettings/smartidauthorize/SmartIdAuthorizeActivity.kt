package lv.bite.manabite.features.settings.profilesettings.smartidauthorize

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.binding.AbstractSmartIdAuthorizeBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.settings.profilesettings.smartidauthorize.confirm.SmartIdAuthorizeConfirmFragment
import lv.bite.manabite.features.settings.profilesettings.smartidauthorize.enterdetails.SmartIdAuthorizeEnterDetailsFragment
import smartid.SmartIdAuthorizeViewModel

/**
 * Screen for Smart-ID authorisation.
 *
 * The screen here contains two separate pages and one main hosting Activity. The Activity hosts
 * Fragments that show input from the user or confirmation page with control code. After
 * successful authorisation, the result is set to OK and the screen is closed.
 */
class SmartIdAuthorizeActivity : BaseViewModelActivity() {

    private lateinit var smartIdAuthorizeEnterDetailsViewModel: SmartIdAuthorizeViewModel

    private lateinit var smartIdViewDataBinding: AbstractSmartIdAuthorizeBinding

    override fun getScreenName() = "SmartIdAuthorizeActivity"

    override fun getViewModelClass(): Class<SmartIdAuthorizeViewModel> {
        return SmartIdAuthorizeViewModel::class.java
    }

    override fun usesDataBinding() = true

    override fun getLayoutId() = R.layout.activity_smartid_authorize

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onViewCreated()")

        // Must run first: the observers below read the lateinit view model and binding, and
        // accessing them earlier throws UninitializedPropertyAccessException.
        initialize()

        getAndObserveOnContinueClickEvent()

        openSmartIdAuthorizeEnterDetailsFragment()

        getAndObserveOnSmartIdConfirmationSentEvent()

        getAndObserveOnOpenSmartIdAuthorizeEnterDetailsEvent()

        getAndObserveOnAuthorizeSuccessfulEvent()

        getAndObserveOnBackClickEvent()
    }

    private fun initialize() {
        logger.debug(TAG, "initialize()")

        smartIdAuthorizeEnterDetailsViewModel = getViewModel() as SmartIdAuthorizeViewModel
        smartIdViewDataBinding = getViewDataBinding() as AbstractSmartIdAuthorizeBinding

        // A missing extra counts as false, so the credit-limit mode is on only when the caller
        // sets it explicitly.
        smartIdAuthorizeEnterDetailsViewModel.setCreditLimitAuth(
            intent.getBooleanExtra(
                "extra_credit_limit_check", false
            )
        )
    }

    private fun openSmartIdAuthorizeEnterDetailsFragment() {
        logger.debug(TAG, "openSmartIdAuthorizeEnterDetailsFragment()")
        replaceFragment(SmartIdAuthorizeEnterDetailsFragment())

        smartIdViewDataBinding.headerView.visibility = View.VISIBLE
        smartIdViewDataBinding.footerView.visibility = View.VISIBLE
    }

    /**
     * Replaces current fragment with new one.
     */
    private fun replaceFragment(fragment: Fragment) {
        // The replace is not added to the back stack, so system back would close the Activity
        // rather than return to the previous page; onBackPressed handles that.
        supportFragmentManager.beginTransaction().replace(
            R.id.a_smartid_authorize_fl_container,
            fragment
        ).commit()

        hideKeyboard()
    }

    /**
     * Waits to open control code with this request in mind. When control code event is received,
     * opens the code fragment.
     */
    private fun getAndObserveOnSmartIdConfirmationSentEvent() {
        logger.debug(TAG, "getAndObserveOnSmartIdConfirmationSentEvent()")

        // Header and footer are hidden only on the confirm page; opening the enter-details page
        // makes them visible again.
        smartIdAuthorizeEnterDetailsViewModel.smartIdCode.observe(this) { code ->
            smartIdViewDataBinding.headerView.visibility = View.GONE
            smartIdViewDataBinding.footerView.visibility = View.GONE
            replaceFragment(SmartIdAuthorizeConfirmFragment.newInstance(code))
        }
    }

    /**
     * Waits for Enter Details fragment open for Authorize request. When event received, opens
     * the page.
     */
    private fun getAndObserveOnOpenSmartIdAuthorizeEnterDetailsEvent() {
        logger.debug(TAG, "getAndObserveOpenSmartIdEnterDetailsEvent()")

        smartIdAuthorizeEnterDetailsViewModel.cancelClicks.observe(this) {
            openSmartIdAuthorizeEnterDetailsFragment()
        }
    }

    /**
     * Waits for Authorize Successful event.
     */
    private fun getAndObserveOnAuthorizeSuccessfulEvent() {
        logger.debug(TAG, "getAndObserveOnAuthorizeSuccessfulEvent()")

        smartIdAuthorizeEnterDetailsViewModel.authorizeSuccessful.observe(this) {
            // This is the only place RESULT_OK is set; every other exit leaves Android's default
            // RESULT_CANCELED.
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Waits for back button events.
     */
    private fun getAndObserveOnBackClickEvent() {
        logger.debug(TAG, "getAndObserveOnBackClickEvent()")

        smartIdAuthorizeEnterDetailsViewModel.backButtonClicks.observe(this) {
            // Goes through the override below, so on the confirm page this returns to enter
            // details instead of finishing.
            onBackPressed()
        }
    }

    /**
     * Observes continue click events and forwards them to the enter details fragment.
     */
    private fun getAndObserveOnContinueClickEvent() {
        logger.debug(TAG, "getAndObserveOnContinueClickEvent()")

        smartIdAuthorizeEnterDetailsViewModel.continueButtonClicks.observe(this) {
            val currentFragment = getCurrentFragment()

            // Continue clicks are dropped while the confirm page is shown, or before the first
            // fragment is attached.
            if (currentFragment is SmartIdAuthorizeEnterDetailsFragment) {
                currentFragment.continueWithDetails()
            }
        }
    }

    /**
     * Returns currently active fragment of this Activity.
     */
    private fun getCurrentFragment(): Fragment? {
        // Returns null before the first commit takes effect, and commit() is asynchronous, so
        // right after replaceFragment this can still return the old fragment.
        return supportFragmentManager.findFragmentById(R.id.a_smartid_authorize_fl_container)
    }

    override fun onBackPressed() {
        logger.debug(TAG, "onBackPressed()")

        // Leaving the confirm page reopens enter details with a new fragment, so anything typed
        // earlier is not kept.
        if (getCurrentFragment() is SmartIdAuthorizeConfirmFragment) {
            openSmartIdAuthorizeEnterDetailsFragment()
        } else {
            super.onBackPressed()
        }
    }

    override fun onConnectionLost() {
        smartIdAuthorizeEnterDetailsViewModel.showGeneralError("general_message_internet_lost")
    }

    companion object
}

private const val TAG = "SmartIdAuthorizeActivity"
