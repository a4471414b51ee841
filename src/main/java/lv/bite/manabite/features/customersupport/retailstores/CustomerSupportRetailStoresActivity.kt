/*
 * Shows retail stores on tabbed pages and passes them the device's location. onCreate sets up the
 * view model and binding, observes back clicks and view data, builds the pager adapter, and asks
 * for fine location permission if it is missing. Location updates start in onResume or once
 * permission is granted. They stop in onPause, or as soon as the adapter's updateLocation returns
 * true. Each view data emission rebuilds the adapter and sends it the last known location again,
 * so the new adapter gets it without waiting for the next fix.
 */
package lv.bite.manabite.features.customersupport.retailstores

import analytics.AnalyticsEvent
import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.binding.MainTabsBinding
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.material.tabs.TabLayout
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import customersupport.injection.CustomerSupportRetailStoresPagesAdapter
import customersupport.injection.CustomerSupportRetailStoresViewModel

class CustomerSupportRetailStoresActivity : BaseViewModelActivity(), TabLayout.OnTabSelectedListener {

    companion object {

        private const val SCREEN_NAME = "CustomerSupportRetailStoresActivity"

        /**
         * Request code that onRequestPermissionsResult checks to tell this permission prompt apart
         * from any other.
         */
        private const val REQUEST_LOCATION = 101
    }

    override fun getViewModelClass(): Class<*> {
        return CustomerSupportRetailStoresViewModel::class.java
    }

    /**
     * Hook from the base activity; the lost-connection message is shown through the view model's
     * general error display, keyed by a text key.
     */
    override fun onConnectionLost() {
        customerSupportRetailStoresViewModel.showGeneralError("general_message_internet_lost")
    }

    /**
     * Both lateinit fields are set in initialize(), which onCreate runs before any observer or
     * adapter setup; reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var customerSupportRetailStoresViewModel: CustomerSupportRetailStoresViewModel

    private lateinit var customerSupportRetailStoresViewDataBinding: MainTabsBinding

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Latest fix from the callback; it stays null until the first non-empty result, and
     * notifyLocationUpdated does nothing while it is null.
     */
    private var currentLocation: Location? = null
    /**
     * Intervals are in milliseconds: a fix about every 10 s, never more often than every 5 s, at
     * high accuracy.
     */
    private val locationRequest: LocationRequest = LocationRequest.create().apply {
        interval = 10000
        fastestInterval = 5000
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }
    /**
     * Only the first location in a batch is kept; an empty batch is ignored and the adapter is not
     * notified.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            logger.debug(
                    SCREEN_NAME,
                    "onLocationResult() locationResult=$locationResult")
            if (locationResult.locations.isNotEmpty()) {
                currentLocation = locationResult.locations[0]
                notifyLocationUpdated()
            }
        }
    }

    override fun usesDataBinding(): Boolean = true

    override fun getAnalyticsEvent(): AnalyticsEvent = AnalyticsEvent.RETAIL_STORES

    override fun getLayoutId(): Int = R.layout.activity_customer_support_retail_stores

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(SCREEN_NAME, "onCreate()")
        initialize()
        getAndObserveOnBackClickEvent()
        getAndObserveViewLiveData()
        initPagesAdapter()
        // This call only requests permission; updates begin in onResume, which follows onCreate,
        // or in onRequestPermissionsResult once the user grants access.
        checkLocationPermissions()
    }

    override fun onPause() {
        super.onPause()
        // Stopping here means the fused client delivers no fixes while the screen is in the
        // background; onResume starts them again.
        stopLocationUpdates()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked, which matches the single permission requested in
        // checkLocationPermissions.
        if (requestCode == REQUEST_LOCATION && isLocationGranted(grantResults)) {
            startLocationUpdates()
        }
    }

    override fun onResume() {
        super.onResume()
        // startLocationUpdates checks the permission itself, so on each resume it does nothing
        // until access is granted.
        startLocationUpdates()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * Focus moves to the container and the keyboard is hidden, so an input on the previous page
     * does not keep focus or the keyboard.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        customerSupportRetailStoresViewDataBinding.container.requestFocus()
        hideKeyboard()
    }

    override fun getScreenName(): String = SCREEN_NAME

    private fun checkLocationPermissions() {
        logger.debug(SCREEN_NAME, "checkLocationPermissions()")
        if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    REQUEST_LOCATION)
        }
    }

    private fun getAndObserveOnBackClickEvent() {
        logger.debug(SCREEN_NAME, "getAndObserveOnBackClickEvent()")
        customerSupportRetailStoresViewModel.getBackButtonClickEvent().observe(this, Observer {
            onBackPressedDispatcher.onBackPressed()
        })
    }

    private fun getAndObserveViewLiveData() {
        logger.debug(SCREEN_NAME, "getAndObserveViewLiveData()")
        customerSupportRetailStoresViewModel.getViewDataLiveData().observe(this, Observer {
            // Rebuilding replaces the pages with ones built from the new data; the location is
            // then sent again because the new adapter has not received it yet.
            initPagesAdapter()
            notifyLocationUpdated()
        })
    }

    private fun initPagesAdapter() {
        logger.debug(SCREEN_NAME, "initPagesAdapter()")
        customerSupportRetailStoresViewDataBinding.viewPager.adapter = CustomerSupportRetailStoresPagesAdapter(
                supportFragmentManager,
                customerSupportRetailStoresViewModel.getViewDataLiveData())
        // setupWithViewPager creates the tabs from the adapter's pages.
        customerSupportRetailStoresViewDataBinding.tabLayout.setupWithViewPager(customerSupportRetailStoresViewDataBinding.viewPager)
        customerSupportRetailStoresViewDataBinding.tabLayout.addOnTabSelectedListener(this)
    }

    private fun initialize() {
        logger.debug(SCREEN_NAME, "initialize()")
        // Casts the base class's generic viewModel and viewDataBinding; the cast throws
        // ClassCastException unless getViewModelClass and the layout's binding type match these
        // types.
        customerSupportRetailStoresViewModel = viewModel as CustomerSupportRetailStoresViewModel
        customerSupportRetailStoresViewDataBinding = viewDataBinding as MainTabsBinding
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
    }

    private fun notifyLocationUpdated() {
        logger.debug(
                SCREEN_NAME,
                "notifyLocationUpdated() location=$currentLocation")
        // as? gives null when no adapter of this type is set yet, and the update is then skipped.
        val pagesAdapter = customerSupportRetailStoresViewDataBinding.viewPager.adapter as? CustomerSupportRetailStoresPagesAdapter
        val location = currentLocation
        // Location updates stop once the adapter reports the location as handled
        if (location != null && pagesAdapter != null && pagesAdapter.updateLocation(location)) {
            stopLocationUpdates()
        }
    }

    private fun isLocationGranted(grantResults: IntArray): Boolean {
        // An empty array, which Android passes when the request is cancelled, counts as not
        // granted.
        return grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
    }

    private fun startLocationUpdates() {
        logger.debug(SCREEN_NAME, "startLocationUpdates()")
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED) {
            // Callbacks run on the main looper, so onLocationResult can update the adapter and
            // views directly.
            fusedLocationClient.requestLocationUpdates(
                    locationRequest,
                    locationCallback,
                    Looper.getMainLooper())
        }
    }

    /**
     * Called from onPause and also once the adapter accepts a location.
     */
    private fun stopLocationUpdates() {
        logger.debug(SCREEN_NAME, "stopLocationUpdates()")
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }
}
