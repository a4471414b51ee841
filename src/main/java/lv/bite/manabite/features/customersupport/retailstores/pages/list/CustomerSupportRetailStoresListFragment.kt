/*
 * Lists retail stores in a data-bound RecyclerView and opens a store's details screen when a row
 * is tapped. onViewCreated binds the view model and binding, sets up the list and its click
 * handling, then observes the view model. A location passed in through setLocation is kept for
 * later taps and is forwarded to the view model on every live-data emission.
 */
package lv.bite.manabite.features.customersupport.retailstores.pages.list

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.StoresSearchBindingBase
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseActivity
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.customersupport.retailstores.details.CustomerSupportRetailStoresDetailsActivity
import app.ralleria.CustomerSupportRetailStoresListAdapter
import app.ralleria.CustomerSupportRetailStoresListViewModel
import app.ralleria.ItemClickSupport

class CustomerSupportRetailStoresListFragment : BaseViewModelFragment() {

     private lateinit var customerSupportRetailStoresListViewModel: CustomerSupportRetailStoresListViewModel

     private lateinit var customerSupportRetailStoresListDataBinding: StoresSearchBindingBase

     /**
      * Holds the last value given to setLocation, including null, so later taps and emissions use
      * it.
      */
     private var location: Location? = null

     companion object {}

     override fun usesDataBinding(): Boolean {
          return true
     }

     override fun getLayoutId(): Int {
          return R.layout.fragment_customer_support_retail_stores_list
     }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
          super.onViewCreated(view, savedInstanceState)
          // Must run first, because initRecyclerView and observeViewModel read the lateinit fields
          // it assigns.
          bindViews()
          initRecyclerView()
          observeViewModel()
     }

     override fun getViewModelClass(): Class<out ViewModel> {
          return CustomerSupportRetailStoresListViewModel::class.java
     }

     private fun initRecyclerView() {
          val adapter = CustomerSupportRetailStoresListAdapter()
          customerSupportRetailStoresListDataBinding.customerSupportRetailStoresRc.layoutManager = LinearLayoutManager(activity)
          customerSupportRetailStoresListDataBinding.customerSupportRetailStoresRc.adapter = adapter
          ItemClickSupport.from(customerSupportRetailStoresListDataBinding.customerSupportRetailStoresRc)
               .setOnItemClickListener(object: ItemClickSupport.OnItemClickListener {
                    override fun onItemClick(recyclerView: RecyclerView, position: Int, v: View) {
                         // The position indexes the retailStores list of whichever adapter is
                         // attached at click time.
                         val retailStoresAdapter = recyclerView.adapter as CustomerSupportRetailStoresListAdapter
                         val store = retailStoresAdapter.retailStores[position]
                         val intent = Intent(activity, CustomerSupportRetailStoresDetailsActivity::class.java)
                         intent.putExtra("id", store.id.toString())
                         // A store's own distance and time take precedence. Coordinates are sent
                         // only when either is missing and a location is known. If neither is
                         // available, only the id is passed.
                         if (store.distance != null && store.time != null) {
                              intent.putExtra("distance", store.distance!!)
                              intent.putExtra("time", store.time!!)
                         } else if (location != null) {
                              intent.putExtra("latitude", location?.latitude)
                              intent.putExtra("longitude", location?.longitude)
                         }
                         (activity as BaseActivity).apply {
                              openActivity(intent, false)
                         }
                    }
               })
     }

     private fun observeViewModel() {
          // Each emission re-sends the current location, even when it is null. The observer stops
          // when the view's lifecycle ends.
          customerSupportRetailStoresListViewModel.getLiveData().observe(viewLifecycleOwner) {
               customerSupportRetailStoresListViewModel.onLocationChanged(location)
          }
     }

     private fun bindViews() {
          customerSupportRetailStoresListViewModel = getViewModel() as CustomerSupportRetailStoresListViewModel
          customerSupportRetailStoresListDataBinding = getViewDataBinding() as StoresSearchBindingBase
     }

     /**
      * The value is stored even when it is null, but it reaches the view model only when non-null.
      * A non-null call must come after onViewCreated, because the view model field is assigned in
      * bindViews.
      */
     fun setLocation(value: Location?) {
          location = value

          location?.let {
               customerSupportRetailStoresListViewModel.onLocationChanged(it)
          }
     }

}
