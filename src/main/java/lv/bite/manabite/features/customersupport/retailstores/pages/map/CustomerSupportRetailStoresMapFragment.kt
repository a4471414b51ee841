/*
 * Shows retail stores as markers on a Google map and opens a store's details screen when a marker
 * is tapped. onViewCreated requests the map asynchronously and binds the view model. onMapReady
 * then keeps the map, registers this fragment as the marker click listener, starts adding one
 * marker per store, and positions the camera. The camera moves to the first location given through
 * setLocation, or otherwise to a default point chosen by the build flavor. Each marker's snippet
 * carries the store id, and onMarkerClick passes that id to the details activity.
 */
package lv.bite.manabite.features.customersupport.retailstores.pages.map

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import app.binding.GeneratedProgressLoaderBinding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import app.di.CountryFlavor
import lt.bite.manobite.BuildConfig
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseActivity
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.customersupport.retailstores.details.CustomerSupportRetailStoresDetailsActivity
import markericons.MarkerIconFactory
import app.customersupport.retailstores2.RetailStoresMapViewModel

class CustomerSupportRetailStoresMapFragment :
          BaseViewModelFragment(),
          OnMapReadyCallback,
          GoogleMap.OnMarkerClickListener {

     private lateinit var customerSupportRetailStoresMapViewModel: RetailStoresMapViewModel

     private lateinit var binding: GeneratedProgressLoaderBinding

     /**
      * Null until onMapReady, so the map?. calls made before then do nothing.
      */
     private var map: GoogleMap? = null

     /**
      * Set at most once, by the first non-null value passed to setLocation.
      */
     private var location: Location? = null

     companion object {}

     override fun usesDataBinding(): Boolean {
          return true
     }

     override fun getLayoutId(): Int {
          return R.layout.fragment_customer_support_retail_stores_map
     }

     override fun onMapReady(googleMap: GoogleMap) {
          map = googleMap
          // Registered before any markers exist, so every marker added later routes its taps here.
          map?.setOnMarkerClickListener(this)
          observeViewModel()
          // With no location yet, this shows the default view. A later setLocation call moves the
          // camera again.
          moveToUserLocation()
     }

     override fun onMarkerClick(marker: Marker): Boolean {
          activity?.apply {
               val intent = Intent(this, CustomerSupportRetailStoresDetailsActivity::class.java).apply {
                    // The snippet holds the store id as a string, written when the marker is
                    // created in observeViewModel.
                    putExtra("id", marker.snippet)
                    if (location != null) {
                         putExtra("latitude", location?.latitude)
                         putExtra("longitude", location?.longitude)
                    }
               }
               (this as BaseActivity).openActivity(intent, false)
          }
          // Returning true consumes the click, so the map does not apply its default marker
          // behaviour.
          return true
     }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
          super.onViewCreated(view, savedInstanceState)
          // The map arrives asynchronously through onMapReady, after bindViews has run;
          // observeViewModel is called from onMapReady.
          childFragmentManager.findFragmentById(R.id.map)?.apply {
               (this as SupportMapFragment).getMapAsync(this@CustomerSupportRetailStoresMapFragment)
          }
          bindViews()
     }

     override fun getViewModelClass(): Class<out ViewModel> {
          return RetailStoresMapViewModel::class.java
     }

     private fun moveToUserLocation() {
          val activity = activity
          // A detached fragment, where activity is null, counts as not having the permission.
          val isLocationPermissionGranted = activity != null && ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
               ) == PackageManager.PERMISSION_GRANTED
          if (location != null) {
               // The my-location layer needs fine-location permission, and enabling it without
               // that permission throws a SecurityException.
               if (isLocationPermissionGranted) {
                    map?.isMyLocationEnabled = true
               }
               // This uses the same zoom of 10 as the default view.
               map?.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    LatLng(location!!.latitude, location!!.longitude), 10.0f))
          } else {
               moveCameraToDefault()
          }
     }

     private fun observeViewModel() {
          // Observation starts in onMapReady, so the map is set when markers are added.
          // A null list or null coordinates throw. A map that arrives after the view is gone adds none.
          val owner = viewLifecycleOwnerLiveData.value ?: return
          // Every emission adds one marker per store in the list and does not clear the existing
          // markers.
          customerSupportRetailStoresMapViewModel.getViewData().observe(owner) { viewData ->
               viewData?.retailStores!!.forEach { retailStore ->
                    map?.addMarker(
                         MarkerOptions()
                              .position(LatLng(retailStore.geo.latitude!!, retailStore.geo.longitude!!))
                              .snippet(retailStore.id.toString())
                              .icon(MarkerIconFactory.fromDrawable(context, R.drawable.ic_pin))
                              .title(retailStore.description)
                    )
               }
          }
     }

     private fun bindViews() {
          // The view model class returned by getViewModelClass must match this cast.
          customerSupportRetailStoresMapViewModel = getViewModel() as RetailStoresMapViewModel
          binding = getViewDataBinding() as GeneratedProgressLoaderBinding
     }

     // Default camera position is chosen by the build flavor
     private fun moveCameraToDefault() {
          map?.moveCamera(CameraUpdateFactory.newLatLngZoom(
               if (BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)) {
                    LatLng(56.9496, 24.1052)
               } else {
                    LatLng(54.682582,25.267319)
               }, 10.0f))
     }

     fun setLocation(value: Location?) {
          // Only the first non-null value is accepted. If the map is not ready yet, the camera
          // calls do nothing, and onMapReady later repositions the camera from the stored
          // location.
          if (location == null && value != null) {
               location = value
               moveToUserLocation()
          }
     }

}
