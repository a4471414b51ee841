/*
 * Lets the user authorize a credit limit check with a bank link, e-signature or Smart-ID, then
 * marks the shared view model as authenticated. Once the view exists, the fragment fills the
 * authenticate view with texts and auth methods from the view model. It wires the view's callbacks
 * so that each choice starts the matching authorize activity, with the extra_credit_limit_check
 * flag always set. Each launch carries its own request code, and onActivityResult maps that code
 * to a success text. The lateinit view model and binding are assigned in onViewCreated before any
 * observer or callback touches them.
 */
package lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.authorization

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes

import app.velbenex.auth.AuthMethod
import app.velbenex.auth.VelbeNexViewModel

import banks.Bank

import app.binding.AbstractVelbeNexAuthorizeBinding

import lt.bite.manobite.R

import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.settings.profilesettings.banklinkauthorize.BanklinkAuthorizeActivity
import lv.bite.manabite.features.settings.profilesettings.esignatureauthorize.ESignatureAuthorizeActivity
import lv.bite.manabite.features.settings.profilesettings.smartidauthorize.SmartIdAuthorizeActivity

class VelbeNexAuthorizationFragment : BaseViewModelFragment() {
    private lateinit var velbeNexViewModel: VelbeNexViewModel
    private lateinit var velbeNexViewDataBinding: AbstractVelbeNexAuthorizeBinding

    override fun getViewModelClass() = VelbeNexViewModel::class.java

    override fun usesDataBinding() = true

    @LayoutRes
    override fun getLayoutId() = R.layout.fragment_device_limits_authorization

    /**
     * Only RESULT_OK results continue, and any request code other than the three below returns
     * early, so a cancelled or unrelated result shows nothing and leaves authentication unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // If viewData has no value yet, translations is null and the success text passed on is
        // null too.
        val translations = velbeNexViewModel.viewData.value?.texts
        val successText = when (requestCode) {
            // REQUEST_CODE_LOGIN is shared by both bank-link launches: the plain authenticate
            // click and the launch with a preselected bank.
            REQUEST_CODE_LOGIN -> translations?.get("profile_settings_authorize_id_success")
            REQUEST_CODE_ESIGNATURE_AUTHORIZE -> translations?.get("esignature_authorize_success")
            REQUEST_CODE_SMART_ID_AUTHORIZE -> translations?.get("smartid_authorize_success")
            else -> return
        }

        // The success message is shown before the view model is marked authenticated.
        velbeNexViewModel.showGeneralSuccess(successText)
        velbeNexViewModel.setAuthenticated()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run first, because the three steps after it read the lateinit fields it
        // assigns.
        bindViewModel()
        observeViewState()
        observeBindingEvents()
        observeAuthorizationResult()
    }

    private fun bindViewModel() {
        velbeNexViewModel = getViewModel() as VelbeNexViewModel
        velbeNexViewDataBinding = getViewDataBinding() as AbstractVelbeNexAuthorizeBinding
    }

    private fun observeViewState() {
        velbeNexViewModel.viewData.observe(viewLifecycleOwner) { viewData ->
            velbeNexViewDataBinding.velbeNexAuthenticateView.apply {
                setTexts(viewData.texts)
                // The method list is submitted again on every viewData emission, not only the
                // first.
                submitMethods(velbeNexViewModel.getAuthMethods())
            }
        }
    }

    private fun observeBindingEvents() {
        // The authenticate click goes through the view model's event, which
        // observeAuthorizationResult turns into the launch. Method selection is handled right here
        // in the fragment.
        velbeNexViewDataBinding.velbeNexAuthenticateView.onAuthenticateClick {
            velbeNexViewModel.onAuthenticateClicked()
        }.onMethodSelected {
            handleAuthorizationEvent(it)
        }
    }

    private fun observeAuthorizationResult() {
        velbeNexViewModel.getOnAuthenticateClickedEvent().observe(viewLifecycleOwner) {
            // This bank-link launch passes no preselected bank, unlike launchBanklinkWithBank.
            val intent = Intent(requireActivity(), BanklinkAuthorizeActivity::class.java)
                .apply { putExtra("extra_credit_limit_check", true) }
            startActivityForResult(intent, REQUEST_CODE_LOGIN)
        }
    }

    private fun handleAuthorizationEvent(authMethod: AuthMethod) {
        // Each AuthMethod subtype maps to one activity: a bank method goes to the bank link with
        // that bank, mobile ID to e-signature, and Smart-ID to the Smart-ID activity.
        when (authMethod) {
            is AuthMethod.BankMethod -> launchBanklinkWithBank(authMethod.bank)
            is AuthMethod.MobileIdMethod -> launchESignatureAuthorize()
            is AuthMethod.SmartIdMethod -> launchSmartIdAuthorize()
        }
    }

    private fun launchBanklinkWithBank(bank: Bank) {
        val intent = Intent(requireActivity(), BanklinkAuthorizeActivity::class.java)
            .apply {
                putExtra("extra_credit_limit_check", true)
                putExtra("extra_preselected_bank", bank)
            }
        startActivityForResult(intent, REQUEST_CODE_LOGIN)
    }

    private fun launchESignatureAuthorize() {
        val intent = Intent(requireActivity(), ESignatureAuthorizeActivity::class.java)
            .apply { putExtra("extra_credit_limit_check", true) }
        startActivityForResult(intent, REQUEST_CODE_ESIGNATURE_AUTHORIZE)
    }

    private fun launchSmartIdAuthorize() {
        val intent = Intent(requireActivity(), SmartIdAuthorizeActivity::class.java)
            .apply { putExtra("extra_credit_limit_check", true) }
        startActivityForResult(intent, REQUEST_CODE_SMART_ID_AUTHORIZE)
    }

    companion object {
        /**
         * These distinct values let onActivityResult tell which activity returned and pick its
         * success text.
         */
        private const val REQUEST_CODE_LOGIN = 1
        private const val REQUEST_CODE_ESIGNATURE_AUTHORIZE = 2
        private const val REQUEST_CODE_SMART_ID_AUTHORIZE = 3
    }
}
