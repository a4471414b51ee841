/*
 * Shows one retail store's details. It loads the store by the "id" extra and fills the view state
 * with either distance and time or coordinates from the intent. onCreate casts the view model and
 * binding and registers every observer before calling loadStore, so the observers are in place
 * when data arrives. Phone clicks open the dialer, the direction click passes the store's
 * coordinates to a navigation app, and each view state emission rebuilds the services list. A
 * global layout listener, added in initialize and removed in onDestroy, copies the collapsed
 * working-hours background height onto the expanded one.
 */
package lv.bite.manabite.features.customersupport.retailstores.details

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.binding.CustomerSupportRetailStoresDetailsViewDataBinding
import com.bumptech.glide.Glide
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import app.customersupport.retailstores.CustomerSupportRetailStoresDetailsViewModel
import customersupport.retailstores.CustomerSupportRetailStore

class CustomerSupportRetailStoresDetailsActivity : BaseViewModelActivity() {

    companion object {

        private const val SCREEN_NAME = "CustomerSupportRetailStoresDetailsActivity"
    }

    override fun getViewModelClass(): Class<*> {
        return CustomerSupportRetailStoresDetailsViewModel::class.java
    }

    override fun onConnectionLost() {
        customerSupportRetailStoresDetailsViewModel.showGeneralError(
                "general_message_internet_lost")
    }

    private lateinit var customerSupportRetailStoresDetailsViewModel: CustomerSupportRetailStoresDetailsViewModel

    private lateinit var customerSupportRetailStoresDetailsViewDataBinding: CustomerSupportRetailStoresDetailsViewDataBinding

    /**
     * Last height applied to the expanded background. It stays 0 until a layout pass reports a
     * non-zero collapsed height, and it lets repeated passes with the same height be skipped.
     */
    private var workingHoursExpandedBackgroundHeight = 0

    override fun usesDataBinding(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_customer_support_retail_stores_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(SCREEN_NAME, "onCreate()")
        initialize()
        getAndObserveOnBackClickEvent()
        getAndObserveOnCustomerSupportRetailStoreDetailsDirectionClickEvent()
        getAndObserveOnCustomerSupportRetailStoreDetailsPhoneClickEvent()
        getAndObserveOnCustomerSupportRetailStoreDetailsBusinessPhoneClickEvent()
        getAndObserveViewLiveData()
        // A missing "id" becomes an empty string, which is still passed to loadStore.
        val retailStoreId = intent.getStringExtra("id") ?: ""
        val distance = intent.getIntExtra("distance", 0)
        val time = intent.getIntExtra("time", 0)
        val viewData = customerSupportRetailStoresDetailsViewModel.getViewStateLiveData().value
        // Distance and time are used only if both are non-zero. For example, distance 350 with
        // time 0 takes the else branch and reads the coordinates instead, each 0.0 when absent.
        // These fields are set on the current value without posting it, so observers are not
        // notified by this step, and a null value skips the assignments.
        if (distance != 0 && time != 0) {
            viewData?.time = time
            viewData?.distance = distance
        } else {
            val latitude = intent.getDoubleExtra("latitude", 0.0)
            val longitude = intent.getDoubleExtra("longitude", 0.0)
            viewData?.latitude = latitude
            viewData?.longitude = longitude
        }
        customerSupportRetailStoresDetailsViewModel.loadStore(retailStoreId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener here keeps later layout passes from calling into an activity that
        // is already destroyed.
        removeWorkingHoursCollapsedBackgroundGlobalLayoutListener()
    }

    override fun getScreenName(): String = SCREEN_NAME

    // Keeps the expanded working hours background as tall as the collapsed one
    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val newHeight = customerSupportRetailStoresDetailsViewDataBinding.workingHoursCollapsedBackground.height
        if (newHeight > 0) {
            updateWorkingHoursExpandedBackgroundHeight(newHeight)
        }
    }

    private fun dial(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null))
        startActivity(intent)
    }

    private fun getAndObserveOnBackClickEvent() {
        logger.debug(SCREEN_NAME, "getAndObserveOnBackClickEvent()")
        customerSupportRetailStoresDetailsViewModel.getOnBackButtonClickEvent().observe(this, Observer {
            onBackPressedDispatcher.onBackPressed()
        })
    }

    private fun getAndObserveOnCustomerSupportRetailStoreDetailsBusinessPhoneClickEvent() {
        logger.debug(
                SCREEN_NAME,
                "getAndObserveOnCustomerSupportRetailStoreDetailsBusinessPhoneClickEvent()")
        customerSupportRetailStoresDetailsViewModel.getOnBusinessPhoneClickEvent()
                .observe(this, Observer {
                    val viewState = customerSupportRetailStoresDetailsViewModel.getViewStateLiveData().value
                    // The number is read from the current view state at click time, not from the
                    // event's value.
                    val phone = viewState?.retailStore?.phoneBusiness
                    dial(phone!!)
                })
    }

    private fun getAndObserveOnCustomerSupportRetailStoreDetailsDirectionClickEvent() {
        logger.debug(
                SCREEN_NAME,
                "getAndObserveOnCustomerSupportRetailStoreDetailsDirectionClickEvent()")
        customerSupportRetailStoresDetailsViewModel.getOnDirectionClickEvent().observe(this, Observer {
            openDirections()
        })
    }

    private fun getAndObserveOnCustomerSupportRetailStoreDetailsPhoneClickEvent() {
        logger.debug(
                SCREEN_NAME,
                "getAndObserveOnCustomerSupportRetailStoreDetailsPhoneClickEvent()")
        customerSupportRetailStoresDetailsViewModel.getOnPhoneClickEvent().observe(this, Observer {
            val viewState = customerSupportRetailStoresDetailsViewModel.getViewStateLiveData().value
            val phone = viewState?.retailStore?.phone
            dial(phone!!)
        })
    }

    private fun getAndObserveViewLiveData() {
        logger.debug(SCREEN_NAME, "getAndObserveViewLiveData()")
        customerSupportRetailStoresDetailsViewModel.getViewStateLiveData().observe(this, Observer {
            val store = it?.retailStore
            // Services are rendered only when the store has some. When the list is empty, the
            // container keeps whatever views the previous emission added.
            if (store != null && !store.services?.isEmpty()!!) {
                showServices(store)
            }
        })
    }

    private fun initialize() {
        logger.debug(SCREEN_NAME, "initialize()")
        customerSupportRetailStoresDetailsViewModel = viewModel as CustomerSupportRetailStoresDetailsViewModel
        customerSupportRetailStoresDetailsViewDataBinding = viewDataBinding as CustomerSupportRetailStoresDetailsViewDataBinding
        // isAlive is checked because adding a listener to a dead ViewTreeObserver throws
        // IllegalStateException.
        val observer = customerSupportRetailStoresDetailsViewDataBinding.workingHoursCollapsedBackground.viewTreeObserver
        if (observer?.isAlive == true) {
            observer.addOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    private fun openDirections() {
        val viewState = customerSupportRetailStoresDetailsViewModel.getViewStateLiveData().value
        val geo = viewState?.retailStore?.geo
        val latitude = geo?.latitude
        val longitude = geo?.longitude
        // Builds a navigation URI from the store's geo, for example
        // google.navigation:q=56.95,24.1.
        val gmmIntentUri = Uri.parse("google.navigation:q=$latitude,$longitude")
        val navigationIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Pinning the package means only the maps app can handle the intent. When it is not
        // installed, resolveActivity returns null and the click does nothing instead of throwing
        // ActivityNotFoundException.
        navigationIntent.setPackage("com.google.android.apps.maps")
        if (navigationIntent.resolveActivity(packageManager) != null) {
            startActivity(navigationIntent)
        }
    }

    private fun removeWorkingHoursCollapsedBackgroundGlobalLayoutListener() {
        logger.debug(SCREEN_NAME, "removeWorkingHoursCollapsedBackgroundGlobalLayoutListener()")
        val observer = customerSupportRetailStoresDetailsViewDataBinding.workingHoursCollapsedBackground.viewTreeObserver
        // Same liveness check as in initialize, for the same reason.
        if (observer?.isAlive == true) {
            observer.removeOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    private fun showServices(store: CustomerSupportRetailStore?) {
        // Clearing first makes each call replace the list rather than add to it, since the view
        // state can emit many times.
        customerSupportRetailStoresDetailsViewDataBinding.servicesContainer.removeAllViews()
        for (service in store?.services!!) {
            val viewData = customerSupportRetailStoresDetailsViewModel.getViewStateLiveData().value
            // Inflated with no parent, so the item root's layout_ attributes are ignored and
            // addView gives it the container's default layout params.
            val serviceView = layoutInflater.inflate(R.layout.item_customer_support_details_service, null)
            val textView = serviceView.findViewById<View>(R.id.a_customer_support_details_tv_text) as TextView
            val imageView = serviceView.findViewById<View>(R.id.a_customer_support_details_iv_image) as ImageView
            if (viewData != null) {
                // The label is looked up by service name, so a name missing from the texts
                // leaves the text empty.
                viewData.texts.let { textView.text = it[service.name] }
            }
            // Glide loads the icon asynchronously into the image view, tied to that view's
            // context.
            Glide.with(imageView.context)
                    .load(service.icon)
                    .into(imageView)
            customerSupportRetailStoresDetailsViewDataBinding.servicesContainer.addView(serviceView)
        }
    }

    private fun updateWorkingHoursExpandedBackgroundHeight(newHeight: Int) {
        logger.debug(
                SCREEN_NAME,
                "updateWorkingHoursExpandedBackgroundHeight() newHeight=$newHeight")
        // Setting layout params triggers a new layout pass, which fires the global layout listener
        // again. Without this check, every pass would reapply the same height; with it, a
        // collapsed height of 120 px is applied once and later passes reporting 120 do nothing.
        if (newHeight != workingHoursExpandedBackgroundHeight) {
            workingHoursExpandedBackgroundHeight = newHeight
            // The background is looked up by id inside the expanded working-hours view; if it is
            // not found, the ?. calls skip the update.
            val background = customerSupportRetailStoresDetailsViewDataBinding.workingHoursExpanded
                    .findViewById<View>(R.id.customer_support_business_manager_button_v_background)
            val layoutParams = background?.layoutParams
            layoutParams?.height = workingHoursExpandedBackgroundHeight
            background?.layoutParams = layoutParams
        }
    }
}
