/*
 * Shows a subscriber's additional services as grouped item views and runs a device test sequence
 * for the anytime insurance item. The fragment observes the view model: a successful state with
 * text resources rebuilds the list, and one-shot events hide loaders on the item whose tag matches
 * a service type, open a URL in a Custom Tab or show an info dialog. Actions on the item views are
 * sent back to the view model. For insurance, the proceed action stores the item and starts the
 * test sequence, and a broadcast receiver registered for the whole fragment lifetime reads the
 * results and tells that stored item whether every test passed.
 */
package lv.bite.manabite.features.dashboard.pages.norsavel.tariffplansexpanded.additionalservices

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import by.TextResources
import com.fenvilix.healthchecker.stats.TestResultProvider
import com.fenvilix.healthchecker.ui.plays.TestSequencePlay
import com.fenvilix.healthchecker.ui.plays.enums.TestType
import cy.RatePlansViewModelFactory
import fo.AdditionalServicesBinding
import jq.AdditionalServicesViewModel
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.dialogs.infodialog.InfoDialogFragment
import pn.AdditionalServicesResponse.AdditionalService

/**
 * Item views are tagged with their service type, and the view model's events carry that same type,
 * which is how an event reaches the one item it concerns.
 */
class AdditionalServicesFragment : BaseViewModelFragment() {

    companion object {
        private const val TAG = "AdditionalServicesFragment"
    }

    private lateinit var additionalServicesViewModel: AdditionalServicesViewModel
    private lateinit var additionalServicesDataBinding: AdditionalServicesBinding
    lateinit var viewModelFactory: RatePlansViewModelFactory
    /**
     * Set only when an insurance item's proceed-to-test action fires, so test results go to the
     * item that started the latest run; it stays null until then, and the receiver's result calls
     * are then skipped.
     */
    private var anytimeInsuranceLayout: AdditionalServicesAnytimeInsuranceItemLayout? = null

    override fun getLayoutId() = R.layout.fragment_additional_services
    override fun getViewModelClass() = AdditionalServicesViewModel::class.java
    override fun shouldShowToolbar() = true
    override fun getScreenName() = "AdditionalServicesFragment"

    /**
     * Handles the completion broadcast of the health-checker test sequence. It succeeds only when
     * there is at least one result, every result is in state "PASSED", and both a "display-touch"
     * and a "display-crack" result exist. Example: three results, all PASSED, including both
     * names, give count 3 and the success path; an empty list keeps allBlanccoTestsPassed true but
     * leaves count at 0, so it fails; a null context leaves every flag at its default and also
     * fails.
     */
    private val testResultReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            var blanccoDisplayTouchTestPassed = false
            var blanccoDisplayCrackTextPassed = false
            var allBlanccoTestsPassed = true
            var blanccoTestsCount = 0
            context?.let { context ->
                val testResultProvider = TestResultProvider(context)
                getLogger().debug(TAG, "onReceive() Blancco deviceName=${testResultProvider.deviceName}")
                val testResultList = testResultProvider.testResults()
                // A null result list counts as zero results, which forces the failure branch
                // below.
                blanccoTestsCount = testResultList?.size ?: 0
                getLogger().debug(TAG, "onReceive() Blancco testResultProvider testResultList" + " -------------")
                testResultList?.forEach { testResult ->
                    val displayName = testResult.getDisplayName(context)
                    val type = testResult.testResultType
                    val state = testResult.state
                    getLogger().debug(TAG, "onReceive() Blancco displayName=$displayName, type=$type, state=$state")
                    if (state != "PASSED") {
                        allBlanccoTestsPassed = false
                    }
                }
                getLogger().debug(TAG, "onReceive() Blancco testResultProvider testResultList" + " -------------")
                // These checks only look for a result with the test name; whether it passed is
                // already covered by allBlanccoTestsPassed.
                blanccoDisplayTouchTestPassed = testResultList?.any {
                    it.testResultType.testName == "display-touch"
                } == true
                blanccoDisplayCrackTextPassed = testResultList?.any {
                    it.testResultType.testName == "display-crack"
                } == true
                getLogger().debug(TAG, "onReceive() Blancco blanccoDisplayTouchTestPassed=$blanccoDisplayTouchTestPassed, blanccoDisplayCrackTextPassed=$blanccoDisplayCrackTextPassed")
                // Stored results are cleared after reading, so a later run is judged only on its
                // own results.
                testResultProvider.resetAllTestResults(false)
            } ?: run {
                getLogger().debug(TAG, "onReceive() Blancco context is null")
            }
            getLogger().debug(TAG, "onReceive() Blanco blanccoTestsCount=$blanccoTestsCount, allBlanccoTestsPassed=$allBlanccoTestsPassed")
            if (blanccoTestsCount > 0 && allBlanccoTestsPassed && blanccoDisplayTouchTestPassed && blanccoDisplayCrackTextPassed) {
                getLogger().debug(TAG, "onReceive() Blancco all tests passed")
                anytimeInsuranceLayout?.onAllTestsPassed()
            } else {
                getLogger().debug(TAG, "onReceive() Blancco not all tests passed")
                anytimeInsuranceLayout?.onNotAllTestsPassed()
            }
        }
    }

    /**
     * Registering here rather than with the view keeps the receiver alive while the view is
     * recreated; onDestroy is the matching unregister.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getLogger().debug(TAG, "onCreate()")
        registerTestReceiver()
    }

    override fun onDestroy() {
        getLogger().debug(TAG, "onDestroy()")
        unregisterTestReceiver()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The view model and binding must be set by initialize() before any observer below reads them,
     * because both are lateinit.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getLogger().debug(TAG, "onViewCreated()")

        initialize()

        getAndObserveViewLiveData()
        getAndObserveHideAdditionalServiceLoaderEvent()
        getAndObserveOpenCustomTabsEvent()
        getAndObserveInfoDialogShowEvent()
    }

    private fun initialize() {
        getLogger().debug(TAG, "initialize()")
        additionalServicesViewModel = getViewModel() as AdditionalServicesViewModel
        additionalServicesDataBinding = getViewDataBinding() as AdditionalServicesBinding
    }

    private fun getAndObserveInfoDialogShowEvent() {
        getLogger().debug(TAG, "getAndObserveInfoDialogShowEvent()")
        additionalServicesViewModel.infoDialogShowEvent.observe(viewLifecycleOwner) { text ->
            getLogger().debug(TAG, "getInfoDialogShowEvent() text=$text")
            val infoDialog = InfoDialogFragment.newInstance(text)
            activity?.supportFragmentManager?.let { fm ->
                infoDialog.show(fm, TAG)
            }
        }
    }

    private fun getAndObserveOpenCustomTabsEvent() {
        getLogger().debug(TAG, "getAndObserveOpenCustomTabsEvent()")
        // The event's value is a service type used as a view tag; the cast skips tagged views that
        // are not regular service items, such as the insurance item.
        additionalServicesViewModel.hideInternetSecurityLoaderEvent.observe(viewLifecycleOwner) { type ->
            (additionalServicesDataBinding.fAdditionalServices.findViewWithTag<View>(type) as? AdditionalServicesItemLayout)?.hideInternetSecurityLoading()
        }
        additionalServicesViewModel.openCustomTabsEvent.observe(viewLifecycleOwner) {
            // Opening the tab needs the activity, and requireActivity() throws if the fragment is
            // no longer attached when the event arrives.
            requireActivity().runOnUiThread {
                openCustomTab(it)
            }
        }
    }

    private fun openCustomTab(url: String) {
        // Any exception from building or launching the tab shows the general error.
        try {
            val customTabsIntent = CustomTabsIntent.Builder().build()
            customTabsIntent.launchUrl(requireContext(), Uri.parse(url))
        } catch (exception: Exception) {
            additionalServicesViewModel.showGeneralError()
        }
    }

    private fun getAndObserveViewLiveData() {
        getLogger().debug(TAG, "getAndObserveViewLiveData()")

        // The list is rebuilt only for non-null data with loaded text resources and a successful
        // status; any other state leaves the views already shown unchanged.
        additionalServicesViewModel.viewLiveData.observe(viewLifecycleOwner) { additionalServicesViewState ->
            if (additionalServicesViewState?.additionalServicesData != null) {
                if (additionalServicesViewState.textResources.isNotEmpty() && additionalServicesViewState.status.isSuccessful) {
                    if (additionalServicesViewState.additionalServicesData.additionalServices.isEmpty()) {
                        addEmptyServicesView()
                    } else {
                        addServices()
                    }
                }
            }
        }
    }

    private fun registerTestReceiver() {
        getLogger().debug(TAG, "registerBlanccoBroadcastReceiver()")
        context?.let { context ->
            val filter = IntentFilter().apply {
                addAction("com.fenvilix.healthchecker.TESTS_COMPLETE")
            }
            // RECEIVER_NOT_EXPORTED means the completion broadcast is only delivered when sent
            // from inside this app.
            ContextCompat.registerReceiver(context, testResultReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    /**
     * Launches the touch and mirror test sequence and reports to the view model whether the launch
     * succeeded; the final outcome arrives later through testResultReceiver.
     */
    private fun startBlanccoTests() {
        getLogger().debug(TAG, "startBlanccoTests()")
        activity?.let { activity ->
            activity.applicationContext?.let { applicationContext ->
                val testResultProvider = TestResultProvider(applicationContext)
                // Old results are cleared before the launch so the receiver does not read results
                // of an earlier run.
                testResultProvider.resetAllTestResults(false)

                val testLaunched = TestSequencePlay.runSequence(applicationContext, listOf(TestType.DEVICE_TOUCH, TestType.DEVICE_MIRROR))
                getLogger().debug(TAG, "startBlanccoTests() testLaunched=$testLaunched")

                if (testLaunched) {
                    additionalServicesViewModel.onTestSuccess()
                } else {
                    additionalServicesViewModel.onTestException()
                }
            }
        } ?: run {
            additionalServicesViewModel.onTestException()
        }
    }

    /**
     * Function to unregister broadcast receiver
     */
    private fun unregisterTestReceiver() {
        getLogger().debug(TAG, "unregisterBlanccoBroadcastReceiver()")
        // With no context the receiver stays registered, since unregistering needs the same
        // context it was registered with.
        context?.let { context ->
            context.unregisterReceiver(testResultReceiver)
        }
    }

    private fun getAndObserveHideAdditionalServiceLoaderEvent() {
        getLogger().debug(TAG, "getAndObserveHideAdditionalServiceLoaderEvent()")
        // The same tag lookup is tried as both item kinds; the safe casts mean only the one
        // matching the tagged view's class has its loader hidden.
        additionalServicesViewModel.hideAdditionalServiceLoaderEvent.observe(viewLifecycleOwner) { type ->
            (additionalServicesDataBinding.fAdditionalServices.findViewWithTag<View>(type) as? AdditionalServicesItemLayout)?.hideConfirmLoading()
            (additionalServicesDataBinding.fAdditionalServices.findViewWithTag<View>(type) as? AdditionalServicesAnytimeInsuranceItemLayout)?.hideConfirmDisableLoader()
        }
    }

    private fun addEmptyServicesView() {
        getLogger().debug(TAG, "addEmptyServicesView()")

        // Clearing first keeps repeated state emissions from stacking views.
        additionalServicesDataBinding.fAdditionalServices.removeAllViews()

        // An empty TextResources is the fallback, so the empty message can come out blank when
        // resources are missing.
        val textResources = additionalServicesViewModel.viewLiveData.value?.textResources ?: TextResources()
        val view = layoutInflater.inflate(R.layout.item_addition_services_empty, additionalServicesDataBinding.fAdditionalServices, false)
        view.findViewById<TextView>(R.id.item_additional_services_empty_tv_name).text = textResources["rate_plans_additional_services_empty"]
        additionalServicesDataBinding.fAdditionalServices.addView(view)
    }

    private fun addServices() {
        getLogger().debug(TAG, "addServices()")

        // The map key is a text-resource key for the group heading, and its value is the list of
        // services shown under that heading.
        val additionalServicesMap = additionalServicesViewModel.viewLiveData.value?.additionalServicesData?.additionalServices
        val canManageServices = additionalServicesViewModel.viewLiveData.value?.additionalServicesData?.canManageServices ?: false
        val isReadOnly = additionalServicesViewModel.viewLiveData.value?.additionalServicesData?.isReadOnly ?: false
        val textResources = additionalServicesViewModel.viewLiveData.value?.textResources ?: TextResources()

        additionalServicesDataBinding.fAdditionalServices.removeAllViews()
        // One container is inflated per map entry, in the map's iteration order, and each service
        // becomes one child of that group's linear layout.
        additionalServicesMap?.forEach { serviceMap ->
            val containerView = layoutInflater.inflate(R.layout.item_additional_service_container, null)
            val tvGroupName = containerView.findViewById<TextView>(R.id.item_additional_service_container_tv_group_name)
            val llGroupContainer = containerView.findViewById<LinearLayout>(R.id.item_additional_service_container_ll_group_container)
            tvGroupName.text = textResources[serviceMap.key]
            serviceMap.value.forEach { additionalService ->
                val view = if (additionalService.isAnytimeInsurance) {
                    createAnytimeInsuranceView(additionalService, textResources, canManageServices, isReadOnly)
                } else {
                    createServiceView(additionalService, textResources, canManageServices)
                }
                // A null view, returned when the fragment has no context, is skipped rather than
                // added.
                view?.let(llGroupContainer::addView)
            }
            additionalServicesDataBinding.fAdditionalServices.addView(containerView)
        }
    }

    // Builds the anytime insurance item and forwards its actions to the view model
    private fun createAnytimeInsuranceView(additionalService: AdditionalService, textResources: TextResources, canManageServices: Boolean,
                                           isReadOnly: Boolean): View? {
        // With no context the method returns null before any listener is set.
        val anytimeInsuranceLayout: AdditionalServicesAnytimeInsuranceItemLayout = context?.let {
            AdditionalServicesAnytimeInsuranceItemLayout(
                it,
                null,
                additionalService = additionalService,
                textResources = textResources,
                initialUserEmail = additionalServicesViewModel.viewLiveData.value?.userEmail ?: "",
                initialUserFullName = additionalServicesViewModel.viewLiveData.value?.userFullName ?: "",
                canManageServices = canManageServices,
                isReadOnly = isReadOnly,
            )
        } ?: return null

        anytimeInsuranceLayout.tag = additionalService.type
        // Price checks and email validation pass the layout's own methods as callbacks, so the
        // view model reports success or error straight back to this item.
        anytimeInsuranceLayout.addInitialCheckPriceListener {
            additionalServicesViewModel.checkAnytimeInsurancePrice(
                anytimeInsuranceLayout::onAnytimeInsuranceCheckPriceSuccess,
                anytimeInsuranceLayout::onAnytimeInsuranceError,
            )
        }
        anytimeInsuranceLayout.addProceedToTestListener {
            // The stored layout is what the receiver later notifies; a second insurance item
            // pressing proceed replaces the first.
            this.anytimeInsuranceLayout = anytimeInsuranceLayout
            startBlanccoTests()
        }
        // Disabling and ordering both name this service and route failures to the same error
        // handler on the item.
        anytimeInsuranceLayout.addConfirmDisableListener {
            additionalServicesViewModel.disableAnytimeInsurance(
                additionalService,
                anytimeInsuranceLayout::onAnytimeInsuranceError
            )
        }
        anytimeInsuranceLayout.addDetailsProceedListener { anytimeInsurancePriceResult, email ->
            additionalServicesViewModel.orderAnytimeInsurance(
                additionalService,
                email,
                anytimeInsurancePriceResult,
                anytimeInsuranceLayout::onAnytimeInsuranceError
            )
        }
        anytimeInsuranceLayout.addDetailsValidateUserEmailListener { userEmail ->
            additionalServicesViewModel.validateUserEmail(
                email = userEmail,
                anytimeInsuranceLayout::onAnytimeInsuranceUserEmailValid,
                anytimeInsuranceLayout::onAnytimeInsuranceUserEmailError
            )
        }
        return anytimeInsuranceLayout
    }

    private fun createServiceView(additionalService: AdditionalService, textResources: TextResources, canManageServices: Boolean): View? {
        // All later calls use safe calls, so without a context nothing is set and null is
        // returned.
        val serviceLayout = context?.let {
            AdditionalServicesItemLayout(it, null, additionalService = additionalService, textResources = textResources, canManageServices = canManageServices)
        }
        // The tag lets the hide-loader events find this item by its service type.
        serviceLayout?.tag = additionalService.type
        // Each listener captures this service, so the view model always receives the service the
        // item was built for.
        serviceLayout?.setDisableListener {
            additionalServicesViewModel.disableService(additionalService)
        }
        serviceLayout?.setEnableListener {
            additionalServicesViewModel.enableService(additionalService)
        }
        serviceLayout?.setInternetSecurityListener {
            additionalServicesViewModel.openInternetSecurity(additionalService)
        }
        return serviceLayout
    }
}
