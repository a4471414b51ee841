/*
 * Hosts a two-way identification screen and shows one of two fragments in a single container,
 * picked by the identification type the view model publishes. onCreate first binds the lateinit
 * view model, then stores the type passed in the launching intent, then subscribes to the type
 * stream and to the view model's back, continue, code-verification and close events. Each fragment
 * is tagged with its type's toString. Continue taps find the fragment by that tag and forward to
 * it through HasContinueButton. The close event restarts the task on the dashboard.
 */
package lv.bite.manabite.features.addbillingaccountormsisdn

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.binding.BaseIdentificationBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.addbillingaccountormsisdn.zenravan.IdentificationZenraVanFragment
import identification.IdentificationType
import app.addbilling.AddBillingAccountOrMsisdnViewModel
import lv.bite.manabite.features.addbillingaccountormsisdn.msisdn.IdentificationMsisdnFragment
import lv.bite.manabite.features.addbillingaccountormsisdn.msisdn.code.CodeValidationActivity
import lv.bite.manabite.features.dashboard.DashboardActivity

class AddBillingAccountOrMsisdnActivity : BaseViewModelActivity() {

    override fun getScreenName(): String = TAG

    override fun usesDataBinding() = true
    override fun getLayoutId() = R.layout.activity_add_billing_account_or_msisdn
    override lateinit var viewModel: AddBillingAccountOrMsisdnViewModel
    private lateinit var dataBinding: BaseIdentificationBinding

    private fun initializeBinding() {
        logger.debug(TAG, "initialize()")
        viewModel = getViewModel() as AddBillingAccountOrMsisdnViewModel
        dataBinding = getViewDataBinding() as BaseIdentificationBinding
        dataBinding.container.requestFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")
        // Must run before every later call in onCreate, because they all read the lateinit
        // viewModel, which throws if read before it is assigned.
        initializeBinding()
        saveSelectedIdentificationType()
        observeViewLiveData()
        observeOnBackClickEvent()
        observeContinueClickEvent()
        observeOpenCodeVerificationEvent()
        observeCloseEvent()
    }

    override fun onConnectionLost() {
        logger.debug(TAG, "internetConnectionLost()")
        viewModel.showGeneralError("general_message_internet_lost")
    }

    override fun getViewModelClass(): Class<*> {
        return AddBillingAccountOrMsisdnViewModel::class.java
    }

    companion object {
        private const val TAG = "AddBillingAccountOrMsisdnActivity"
        const val EXTRA_ADD_IDENTIFICATION = "EXTRA_ADD_IDENTIFICATION"
    }

    private fun saveSelectedIdentificationType() {
        logger.debug(TAG, "saveSelectedIdentificationType()")
        // The extra is cast to a non-null IdentificationType, so launching without
        // EXTRA_ADD_IDENTIFICATION makes this cast throw.
        val identificationType = intent.getSerializableExtra(
            EXTRA_ADD_IDENTIFICATION
        ) as IdentificationType
        viewModel.saveSelectedIdentificationType(identificationType)
    }

    private fun observeViewLiveData() {
        logger.debug(TAG, "getAndObserveViewLiveData()")
        viewModel.identificationTypeLiveData.observe(this) {
            // A null state gives a null type, which becomes the tag "null" and shows the ZenraVan
            // fragment.
            val idType = if (it == null) null else it.identificationType
            replaceFragment(idType)
        }
    }

    private fun observeOnBackClickEvent() {
        logger.debug(TAG, "getAndObserveOnBackClickEvent()")
        viewModel.getOnBackButtonClickEvent().observe(this) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun observeContinueClickEvent() {
        logger.debug(TAG, "getAndObserveOnContinueClickEvent()")
        viewModel.getOnContinueClickEvent().observe(this) {
            logger.debug(TAG, "getOnContinueClickEvent(), continue clicked")
            // The event value is turned into a tag with toString, just as replaceFragment tags
            // fragments, so it must name the type whose fragment is attached; with no match the
            // cast of null throws.
            val hasToolbar = supportFragmentManager.findFragmentByTag(it.toString()) as HasContinueButton
            hasToolbar.onContinueClick()
        }
    }

    private fun observeOpenCodeVerificationEvent() {
        logger.debug(TAG, "getAndObserveOpenCodeVerificationEvent()")
        viewModel.getOpenCodeVerificationEvent().observe(this) {
            val intent = Intent(this, CodeValidationActivity::class.java)
            startScreen(intent, finish = false)
        }
    }

    private fun observeCloseEvent() {
        logger.debug(TAG, "getAndObserveCloseAddBillingAccountOrMsisdnActivityEvent()")
        viewModel.getCloseActivityEvent().observe(this) {
            val intent = Intent(this, DashboardActivity::class.java)
            // The receiving activity reads this literal key, which has no constant here, so both
            // sides must keep the same spelling.
            intent.putExtra("EXTRA_BILLING_ACCOUNT_ADDED", true)
            // NEW_TASK with CLEAR_TASK removes this flow from the back stack, so the dashboard
            // becomes the task root and Back cannot return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startScreen(intent, finish = true)
        }
    }

    private fun replaceFragment(identificationType: IdentificationType?) {
        logger.debug(TAG, "replaceFragment(), identificationType=$identificationType")

        // Repeated emissions of the same type end here. For example, MSISDN emitted twice commits
        // a fragment tagged with MSISDN's string on the first emission, and the second finds that
        // tag and returns, so the fragment and its input are not rebuilt.
        if (shouldReplaceFragment(identificationType)) {
            return
        }

        val fragment = getIdentificationFragment(identificationType)

        supportFragmentManager.beginTransaction()
            .replace(R.id.a_add_billing_account_or_msisd_fl_container, fragment, identificationType.toString())
            .commit()

        hideKeyboard()
    }

    // True when a fragment tagged with this type is already attached
    private fun shouldReplaceFragment(paymentType: IdentificationType?): Boolean {
        logger.debug(TAG, "shouldReplaceFragment(), paymentType=$paymentType")
        var fragment: Fragment? = null
        if (supportFragmentManager.fragments.size > 0) {
            // Every fragment in the manager is checked by tag, not only the one in the container.
            fragment = supportFragmentManager.fragments.find { it.tag == paymentType.toString() }
        }
        return fragment != null
    }

    private fun getIdentificationFragment(identificationType: IdentificationType?): Fragment {
        logger.debug(TAG, "getIdentificationFragment(), identificationType=$identificationType")
        // Null and any other type fall back to the ZenraVan fragment.
        return when (identificationType) {
            IdentificationType.MSISDN ->
                IdentificationMsisdnFragment()
            IdentificationType.ZENRAVAN ->
                IdentificationZenraVanFragment()
            else ->
                IdentificationZenraVanFragment()
        }
    }
}
