/*
 * Shows the user's add-on services in groups and rebuilds the whole list from the view model's
 * state each time that state is ready, or shows an empty-list message when there are no groups.
 * Each service row is a custom layout tagged with its service key, so later view model events find
 * the row with findViewWithTag and stop its loader. Row actions go to the view model, which
 * replies through callbacks bound to the row or through LiveData events observed here. Insurance
 * rows can start a device test sequence, and a broadcast receiver that lives from onCreate to
 * onDestroy reads the results and reports pass or fail to that row.
 */
package lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.additionalservices

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import app.binding.GeneralMessageContainerBinding
import app.format.TextFormatter
import additionalservices2.AdditionalServicesViewModel
import additionalservices2.AdditionalServicesViewData
import additionalservices2.AdditionalServices
import com.fenvilix.healthchecker.session.dto.TestResult
import com.fenvilix.healthchecker.stats.TestResultProvider
import com.fenvilix.healthchecker.ui.plays.TestSequencePlay
import com.fenvilix.healthchecker.ui.plays.enums.TestType
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.dialogs.infodialog.InfoDialogFragment
import translations.Translations
import lt.bite.manobite.R
import additionalservices.AdditionalService

/**
 * The base class supplies viewModel and viewDataBinding from getViewModelClass and getLayoutId,
 * and bindViewModelAndBinding casts them to the concrete types used here.
 */
class AdditionalServicesFragment : BaseViewModelFragment() {

    private lateinit var additionalServicesViewModel: AdditionalServicesViewModel
    private lateinit var additionalServicesDataBinding: GeneralMessageContainerBinding

    lateinit var textFormatter: TextFormatter

    /**
     * The insurance row whose proceed-to-test listener fired last. The receiver uses only its tag
     * to find the matching row again, because the list may have been rebuilt while the tests ran.
     */
    private var anytimeInsuranceLayout: AdditionalServicesAnytimeInsuranceItemLayout? = null
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy.
     */
    private val testResultsReceiver = TestResultsReceiver()

    override fun getViewModelClass(): Class<*> =
        AdditionalServicesViewModel::class.java

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.fragment_additional_services

    override fun usesDataBinding(): Boolean =
        true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration lasts for the fragment's lifetime, not the view's. A broadcast that arrives
        // while no view exists is still received, but the row lookup then finds nothing and no row
        // is notified.
        registerTestReceiver()
    }

    override fun onDestroy() {
        unregisterTestReceiver()

        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first, because every observer below reads the lateinit fields set here.
        bindViewModelAndBinding()
        observeViewState()
        observeDisableService()
        observeServiceEvents()
        observeInfoDialog()
    }

    /**
     * Clears the container and adds one message row. If the state is null, an empty Translations
     * is used for the message text.
     */
    private fun showEmptyServices() {
        //RemoveView ViewsForReuse
        additionalServicesDataBinding.container.removeAllViews()

        val baseUiData = additionalServicesViewModel.getViewState().value
        val translations = baseUiData?.texts ?: Translations()

        val itemLayout: View = layoutInflater.inflate(
            R.layout.item_addition_services_empty, additionalServicesDataBinding.container, false
        )

        itemLayout.findViewById<TextView>(R.id.item_additional_services_empty_tv_name).setText(
            translations["rate_plans_additional_services_empty"]
        )

        additionalServicesDataBinding.container.addView(itemLayout)
    }

    /**
     * Rebuilds every row from scratch. Each map key is a translation key used for the group title,
     * and its value lists that group's services. Missing permissions default to false, and a row
     * that can't be built (no context) is skipped.
     */
    private fun showServices() {
        val baseUiData: AdditionalServicesViewData? =
            additionalServicesViewModel.getViewState().value
        val viewData: AdditionalServices? =
            baseUiData?.additionalServices
        val additionalServicesMap = viewData?.additionalServicesMap
        val hasNorsaVelEditPermission = viewData?.hasNorsaVelEditPermission ?: false
        val hasNorsaVelViewPermission = viewData?.hasNorsaVelViewPermission ?: false
        val translations = baseUiData?.texts ?: Translations()

        //RemoveView ViewsForReuse
        additionalServicesDataBinding.container.removeAllViews()

        additionalServicesMap?.forEach { entry ->
            val containerView = layoutInflater.inflate(R.layout.item_additional_service_container, null)
            val textViewGroupName: TextView = containerView.findViewById(R.id.item_additional_service_container_tv_group_name)
            val linearLayoutGroupContainer: LinearLayout = containerView.findViewById(R.id.item_additional_service_container_ll_group_container)
            textViewGroupName.text = translations[entry.key]

            entry.value.forEach { service ->
                val serviceLayout: View? = if (service.anytimeInsuranceService) {
                    createAnytimeInsuranceLayout(service, translations, hasNorsaVelEditPermission, hasNorsaVelViewPermission)
                } else {
                    createAdditionalServiceLayout(service, translations, hasNorsaVelEditPermission)
                }

                if (serviceLayout != null) {
                    linearLayoutGroupContainer.addView(serviceLayout)
                }
            }

            additionalServicesDataBinding.container.addView(containerView)
        }
    }

    private fun createAnytimeInsuranceLayout(
        service: AdditionalService.Service,
        translations: Translations,
        hasEditPermission: Boolean,
        hasViewPermission: Boolean
    ): View? {
        // Returns null when the fragment has no context, and showServices then leaves this service
        // out.
        val context = context ?: return null

        val baseUiData = additionalServicesViewModel.getViewState().value
        // A missing email or name reaches the row as an empty string.
        val userEmail = baseUiData?.userEmail ?: ""
        val userFullName = baseUiData?.getUserFullName() ?: ""

        return AdditionalServicesAnytimeInsuranceItemLayout(
            context,
            null,
            service,
            userEmail,
            userFullName,
            translations,
            hasEditPermission,
            hasViewPermission
        ).apply {
            // The service key as tag is how observeDisableService, observeServiceEvents and the
            // receiver find this row. findViewWithTag returns the first match, so rows with
            // duplicate keys can't be told apart.
            tag = service.serviceKey

            // Inside apply, this::onCheckPriceSuccess and this::onError are bound to this row, so
            // the view model's reply goes to the row that asked.
            addInitialCheckPriceListener {
                additionalServicesViewModel.checkAnytimeInsurancePrice(
                    onAnytimeInsuranceCheckPriceSuccess = this::onCheckPriceSuccess,
                    onAnytimeInsuranceError = this::onError
                )
            }

            addProceedToTestListener {
                // Stored before the tests start, so the receiver knows which row to tell when they
                // complete.
                anytimeInsuranceLayout = this
                runDeviceTests()
            }

            addConfirmDisableListener {
                additionalServicesViewModel.disableAnytimeInsurance(
                    service,
                    this::onError
                )
            }

            // The test result and the email entered in the details step are passed along with the
            // service to activate it.
            addDetailsProceedListener { result, email ->
                additionalServicesViewModel.activateAnytimeInsurance(service, email, result, this::onError)
            }

            addDetailsValidateUserEmailListener { userEmail ->
                additionalServicesViewModel.validateAnytimeInsuranceUserEmail(
                    userEmail,
                    onAnytimeInsuranceUserEmailValid = this::onUserEmailValid,
                    onAnytimeInsuranceUserEmailError = this::onUserEmailError
                )
            }
        }
    }

    private fun createAdditionalServiceLayout(
        service: AdditionalService.Service,
        translations: Translations,
        hasEditPermission: Boolean
    ): View? {
        // Yields null when there is no context, the same as the insurance row does.
        return context?.let { context ->
            AdditionalServicesItemLayout(context, null, service, translations, hasEditPermission).apply {
                tag = service.serviceKey

                addDisableListener {
                    additionalServicesViewModel.disableService(service)
                }
                addEnableListener {
                    additionalServicesViewModel.enableService(service)
                }
                addInternetSecurityListener {
                    additionalServicesViewModel.loadInternetSecurityUrl(service)
                }
            }
        }
    }

    private fun observeDisableService() {
        // The view model emits the key when a disable request ends. Both casts are tried, and only
        // the one matching the row's type takes effect.
        additionalServicesViewModel.getDisableServiceEvent().observe(viewLifecycleOwner) { serviceKey ->
            val itemLayout = additionalServicesDataBinding.container.findViewWithTag<View>(serviceKey)

            (itemLayout as? AdditionalServicesItemLayout)?.hideConfirmLoading()
            (itemLayout as? AdditionalServicesAnytimeInsuranceItemLayout)?.hideConfirmDisableLoader()
        }
    }

    private fun observeInfoDialog() {
        // With no activity, return@observe drops the dialog.
        additionalServicesViewModel.getInfoDialogEvent().observe(viewLifecycleOwner) { text ->
            InfoDialogFragment.newInstance(text).show(
                activity?.supportFragmentManager ?: return@observe,
                "AdditionalServicesFragment"
            )
        }
    }

    private fun observeServiceEvents() {
        // On the enable-service event the plain row stops its internet security loader. Insurance
        // rows fail the cast and are not touched.
        additionalServicesViewModel.getEnableServiceEvent().observe(viewLifecycleOwner) { serviceKey ->
            val itemLayout = additionalServicesDataBinding.container.findViewWithTag<View>(serviceKey) as? AdditionalServicesItemLayout
            itemLayout?.hideInternetSecurityLoading()
        }

        additionalServicesViewModel.getInternetSecurityUrlEvent().observe(viewLifecycleOwner) { url ->
            requireActivity().runOnUiThread {
                openUrlInCustomTab(url)
            }
        }
    }

    private fun observeViewState() {
        additionalServicesViewModel.getViewState().observe(viewLifecycleOwner) { baseUiData ->
            if (baseUiData?.additionalServices != null && baseUiData.texts.isNotEmpty() && baseUiData.initialData.additionalServicesGot) {
                if (baseUiData.additionalServices.additionalServicesMap.isNotEmpty()) {
                    showServices()
                } else {
                    showEmptyServices()
                }
            }
        }
    }

    private fun bindViewModelAndBinding() {
        additionalServicesViewModel = viewModel as AdditionalServicesViewModel
        additionalServicesDataBinding = viewDataBinding as GeneralMessageContainerBinding
    }

    /**
     * Opens the URL in a browser custom tab.
     */
    private fun openUrlInCustomTab(url: String) {
        // Any failure to open the custom tab shows the general error.
        try {
            val customTabsIntent = CustomTabsIntent.Builder().build()

            customTabsIntent.launchUrl(
                requireContext(),
                Uri.parse(url)
            )
        } catch (e: Exception) {
            additionalServicesViewModel.showGeneralError()
        }
    }

    /**
     * Listens only for the test-complete action. RECEIVER_NOT_EXPORTED keeps broadcasts from other
     * apps from reaching this receiver.
     */
    private fun registerTestReceiver() {
        val context = context ?: return
        val filter = IntentFilter()

        filter.addAction("com.fenvilix.healthchecker.TESTS_COMPLETE")

        ContextCompat.registerReceiver(
            context,
            testResultsReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Starts the touch and mirror test sequence with the application context. If there is no
     * activity or the sequence does not start, the general error is shown.
     */
    private fun runDeviceTests() {
        val appContext = activity?.applicationContext
        if (appContext == null) {
            additionalServicesViewModel.showGeneralError()
            return
        }

        val trProvider = TestResultProvider(appContext)

        // Clears stored results first, so the receiver does not count results from an earlier run.
        trProvider.resetAllTestResults(false)

        val started = TestSequencePlay.runSequence(appContext, listOf(TestType.DEVICE_TOUCH, TestType.DEVICE_MIRROR))
        if (started) {
            additionalServicesViewModel.onBlanccoTestsStarted()
        } else {
            // Tests did NOT start
            additionalServicesViewModel.showGeneralError()
        }
    }

    private fun unregisterTestReceiver() {
        val context = context ?: return

        context.unregisterReceiver(testResultsReceiver)
    }

    /**
     * Turns the stored results into a single pass or fail for the row that started the tests.
     */
    private inner class TestResultsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // These defaults stand when context is null: a count of 0 sends the row to the failure
            // branch.
            var testsCount = 0
            var allTestsPassed = true
            var touchTestPassed = false
            var crackTestPassed = false

            if (context != null) {
                val trProvider = TestResultProvider(context)

                val bundleList: List<TestResult>? = trProvider.testResults()

                testsCount = bundleList?.size ?: 0
                bundleList?.forEach {
                    // Any result whose state is not exactly "PASSED" fails the whole run.
                    if (it.state != "PASSED") {
                        allTestsPassed = false
                    }
                }

                // Besides all results passing, a result named display-touch and one named
                // display-crack must both be present. Their states are covered by the loop above.
                touchTestPassed = bundleList?.any { it.testResultType.testName == "display-touch" } == true
                crackTestPassed = bundleList?.any { it.testResultType.testName == "display-crack" } == true

                // Results are cleared after reading, so a repeated broadcast finds none and
                // reports failure.
                trProvider.resetAllTestResults(false)
            }

            // Only the current layout with the tag of the one whose proceed-to-test listener fired
            // is notified. If none has fired yet, the broadcast is ignored.
            val tag = anytimeInsuranceLayout?.tag ?: return
            val currentLayout = this@AdditionalServicesFragment.view
                ?.findViewWithTag<View>(tag) as? AdditionalServicesAnytimeInsuranceItemLayout
            // The held reference becomes the live row, or null if that row is no longer shown, so
            // a detached view is not kept.
            anytimeInsuranceLayout = currentLayout
            currentLayout?.run {
                // Example: two results, display-touch and display-crack, both PASSED, give a count
                // of 2 and call onAllTestsPassed. An empty list gives a count of 0 and calls
                // onNotAllTestsPassed.
                if (testsCount > 0 && allTestsPassed && touchTestPassed && crackTestPassed) {
                    onAllTestsPassed()
                } else {
                    onNotAllTestsPassed()
                }
            }
        }
    }

    companion object
}
