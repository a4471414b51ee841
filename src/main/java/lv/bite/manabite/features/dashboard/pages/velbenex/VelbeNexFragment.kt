/*
 * Runs a dashboard page whose layout follows the state held by VelbeNexViewModel. Each emitted
 * state sets which blocks are visible and which texts they show, and it adds or removes a child
 * limit fragment in the bottom frame. Taps on the auth views start authorize activities for a
 * result, each under its own request code. On RESULT_OK, onActivityResult turns that code into a
 * success text and marks the user authenticated in the view model. URL events from the view model
 * open in an external viewer, and any failure to open one is reported as a general error.
 */
package lv.bite.manabite.features.dashboard.pages.velbenex

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.velbenex.auth.AuthMethod
import banks.Bank
import app.binding.VelbeNexBinding
import velbenex.VelbeNexViewModel
import app.di.CountryFlavor
import extensions.FlowObserver
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.limit.VelbeNexCreditLimitFragment
import lv.bite.manabite.features.dashboard.pages.velbenex.creditlimit.paymentlimit.VelbeNexPaymentLimitFragment
import lv.bite.manabite.features.settings.profilesettings.banklinkauthorize.BanklinkAuthorizeActivity
import lv.bite.manabite.features.settings.profilesettings.esignatureauthorize.ESignatureAuthorizeActivity
import lv.bite.manabite.features.settings.profilesettings.smartidauthorize.SmartIdAuthorizeActivity

class VelbeNexFragment : BaseViewModelFragment() {

    override fun getViewModelClass(): Class<*> =
        VelbeNexViewModel::class.java

    override fun usesDataBinding(): Boolean = true

    override fun getLayoutId(): Int = R.layout.fragment_device_limits

    private lateinit var velbeNexViewModel: VelbeNexViewModel

    private lateinit var velbeNexViewDataBinding: VelbeNexBinding

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keep this order: initViewModels assigns the lateinit fields that the observer, listener
        // and redirect setup all read.
        initViewModels()
        setupObservers()
        bindViewListeners()
        observeRedirectUrl()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored; the success text is read from the current state
        // snapshot.
        if (resultCode == Activity.RESULT_OK) {
            val texts = velbeNexViewModel.stateFlow.value.texts
            val stateText = when (requestCode) {
                ACTIVITY_REQUEST_CODE_BANKLINK_AUTHORIZE -> {
                    texts.get("profile_settings_authorize_id_success")
                }

                ACTIVITY_REQUEST_CODE_ESIGNATURE_AUTHORIZE -> {
                    texts.get("esignature_authorize_success")
                }

                ACTIVITY_REQUEST_CODE_SMART_ID_AUTHORIZE -> {
                    texts.get("smartid_authorize_success")
                }

                else -> {
                    // Exits the whole method, so an unknown request code neither shows a message
                    // nor marks the user authenticated.
                    return
                }
            }
            velbeNexViewModel.showGeneralSuccess(stateText)
            velbeNexViewModel.setAuthenticated()
        }
    }

    private fun initViewModels() {
        velbeNexViewModel = getViewModel() as VelbeNexViewModel
        velbeNexViewDataBinding = viewDataBinding as VelbeNexBinding
    }

    private fun setupObservers() {
        val stateFlow = velbeNexViewModel.stateFlow
        // Each state received reapplies every visibility flag, text and the child fragment in one
        // pass.
        FlowObserver(viewLifecycleOwner, stateFlow) { state ->
            with(velbeNexViewDataBinding) {
                yourDevicesView.isVisible = state.isHasWelbeRoBlock
                yourDevicesView.bindDevices(state.devices, state.texts)

                emptyTabLayout.isVisible = state.isIdleWithoutBlocks
                // A null message becomes an empty string, so old text is cleared rather than left
                // showing.
                emptyTabLayout.setText(state.emptyViewMessage.orEmpty())

                velbeNexAuthenticateView.isVisible = state.isHasAuthenticateCreditLimitBlock
                velbeNexAuthenticateView.submitMethods(state.authMethods)
                velbeNexAuthenticateView.setTexts(state.texts)

                deviceOffersView.isVisible = state.areBlocksVisible
                deviceOffersView.setTexts(state.texts)

                progressBar.isVisible = state.isLoading
                containerLayout.isVisible = state.isHasShowCreditLimitBlock

                // This runs on every emission, so both branches are written to do nothing when the
                // frame already holds the wanted result.
                if (state.isHasShowCreditLimitBlock) {
                    showLimitFragment()
                } else {
                    removeBottomFrame()
                }
            }
        }
    }

    private fun observeRedirectUrl() {
        // observe on viewLifecycleOwner stops delivery once the view is destroyed.
        velbeNexViewModel.urlEvents.observe(viewLifecycleOwner, Observer { url -> openUrl(url) })
    }

    private fun openUrl(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            // Any exception from startActivity, such as no app handling the URI, ends up here as
            // the general action-failed message.
            velbeNexViewModel.showGeneralError("general_message_action_failed")
        }
    }

    private fun bindViewListeners() {
        with(velbeNexViewDataBinding) {
            yourDevicesView.onDeviceSelected { device -> velbeNexViewModel.onDeviceMoreClicked(device) }

            velbeNexAuthenticateView
                .onMethodSelected { event ->
                    handleEvent(event)
                }
                .onAuthenticateClick {
                    // Plain authenticate click opens bank-link authorization without a preselected
                    // bank.
                    openBanklinkAuthorize()
                }

            deviceOffersView.onOffersClick {
                // The offers URL comes from the texts map; if the key is missing an empty string
                // is passed on.
                velbeNexViewModel.onDeviceOffersClicked(
                    velbeNexViewModel.stateFlow.value.texts.get(
                        "device_offers_button_url",
                    ).orEmpty()
                )
            }
        }
    }

    private fun showLimitFragment() {
        // LV flavour uses the payment-limit fragment; every other flavour uses the credit-limit
        // fragment.
        val isEuro = CountryFlavor.current() == CountryFlavor.LV

        // Skips only when the frame already holds the matching class; a fragment of the other
        // class falls through and is replaced.
        if (hasChildFragment(
                fragmentInstanceOf = if (isEuro)
                    VelbeNexPaymentLimitFragment::class.java
                else
                    VelbeNexCreditLimitFragment::class.java,
                fragmentContainerId = R.id.fragment_device_limits_bottom_frame_layout,
            )
        ) return

        showChildFragment(
            fragmentContainerId = R.id.fragment_device_limits_bottom_frame_layout,
            childFragment = if (isEuro) {
                VelbeNexPaymentLimitFragment()
            } else {
                VelbeNexCreditLimitFragment()
            },
        )
    }

    private fun removeBottomFrame() {
        // Without a fragment in the frame, nothing is removed and the frame stays visible.
        if (hasChildFragment(R.id.fragment_device_limits_bottom_frame_layout)) {
            removeChildFragment(
                fragmentContainerId = R.id.fragment_device_limits_bottom_frame_layout,
            )
        }
    }

    private fun removeChildFragment(fragmentContainerId: Int) {
        val fragment = childFragmentManager.findFragmentById(fragmentContainerId)
        if (fragment != null) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
        }
        // The frame is hidden even when no fragment was found; commit is asynchronous, so the
        // removal finishes after this line.
        view?.findViewById<View>(fragmentContainerId)?.visibility = View.GONE
    }

    // Checks whether the container holds a child fragment, optionally of the given class.
    private fun hasChildFragment(
        fragmentContainerId: Int,
        fragmentInstanceOf: Class<*>? = null,
    ): Boolean {
        val fragment = childFragmentManager.findFragmentById(fragmentContainerId)
        // With a class given, a PaymentLimit fragment in the frame gives true for PaymentLimit and
        // false for CreditLimit; without one, any fragment gives true.
        return if (fragmentInstanceOf != null) {
            fragment != null && fragmentInstanceOf.isInstance(fragment)
        } else {
            fragment != null
        }
    }

    private fun showChildFragment(childFragment: Fragment, fragmentContainerId: Int) {
        // The container is made visible first, since removeChildFragment may have set it to GONE.
        view?.findViewById<View>(fragmentContainerId)?.visibility = View.VISIBLE
        val transaction = childFragmentManager.beginTransaction()
        // replace drops whatever fragment the container held, so at most one limit fragment is
        // shown.
        transaction.replace(fragmentContainerId, childFragment)
        transaction.commit()
    }

    private fun handleEvent(event: AuthMethod) {
        // Each auth method type opens its own authorize activity, and each launch carries its own
        // request code.
        when (event) {
            is AuthMethod.BankMethod -> openBanklinkWithBank(event.bank)
            is AuthMethod.MobileIdMethod -> openESignatureAuthorize()
            is AuthMethod.SmartIdMethod -> openSmartIdAuthorize()
        }
    }

    private fun openBanklinkWithBank(bank: Bank) {
        // Every authorize launch sets extra_credit_limit_check to true; this one also passes the
        // chosen bank as extra_preselected_bank.
        startActivityForResult(
            Intent(requireActivity(), BanklinkAuthorizeActivity::class.java).apply {
                putExtra("extra_credit_limit_check", true)
                putExtra(
                    "extra_preselected_bank",
                    bank,
                )
            },
            ACTIVITY_REQUEST_CODE_BANKLINK_AUTHORIZE,
        )
    }

    private fun openBanklinkAuthorize() {
        startActivityForResult(
            Intent(requireActivity(), BanklinkAuthorizeActivity::class.java).apply {
                putExtra("extra_credit_limit_check", true)
            },
            ACTIVITY_REQUEST_CODE_BANKLINK_AUTHORIZE,
        )
    }

    private fun openESignatureAuthorize() {
        startActivityForResult(
            Intent(requireActivity(), ESignatureAuthorizeActivity::class.java).apply {
                putExtra("extra_credit_limit_check", true)
            },
            ACTIVITY_REQUEST_CODE_ESIGNATURE_AUTHORIZE,
        )
    }

    private fun openSmartIdAuthorize() {
        startActivityForResult(
            Intent(requireActivity(), SmartIdAuthorizeActivity::class.java).apply {
                putExtra("extra_credit_limit_check", true)
            },
            ACTIVITY_REQUEST_CODE_SMART_ID_AUTHORIZE,
        )
    }

    /**
     * The codes must stay distinct so onActivityResult can pick the right success text; both
     * bank-link launches share code 1.
     */
    companion object {
        private const val ACTIVITY_REQUEST_CODE_BANKLINK_AUTHORIZE = 1
        private const val ACTIVITY_REQUEST_CODE_ESIGNATURE_AUTHORIZE = 2
        private const val ACTIVITY_REQUEST_CODE_SMART_ID_AUTHORIZE = 3
    }
}
