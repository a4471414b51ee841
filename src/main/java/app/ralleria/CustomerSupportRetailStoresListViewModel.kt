/*
 * Backs a customer support screen that lists retail stores. It keeps one mutable view-data object
 * inside a LiveData and re-posts that same object after each change. Stores are loaded through a
 * query interactor. Search text either re-queries the interactor, while the local cache is empty,
 * or filters that cache. Location updates start a distance matrix request for the nearest stores,
 * one at a time, and fetch map credentials first when none are cached. The response writes
 * distance and time onto the stores, sorts them and fills the local cache. All Rx subscriptions
 * share one CompositeDisposable, which is cleared in onCleared.
 */
package app.ralleria

import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.credentials.GoogleMapsCredentials
import app.di.CountryFlavor
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import core.IsTextFoundInSearchInteractor
import core.SearchData
import customersupport.injection.GoogleMapsCredentialsProvider
import customersupport.retailstores.CustomerSupportRetailStore
import distancematrix.DistanceMatrixResponse
import distancematrix.DistanceMatrixProvider
import interactor.QueryRetailStoresInteractor
import livedata.SingleLiveEvent
import com.google.android.gms.maps.model.LatLng
import lt.bite.manobite.BuildConfig
import translations.TranslationsProvider
import java.net.UnknownHostException

/**
 * The Storage dependency has two roles: it receives PropertyValidationException instances, and it
 * delivers general error keys to showGeneralError.
 */
class CustomerSupportRetailStoresListViewModel(
        private val logger: Logger,
        private val propertyValidationExceptionHandler: Storage,
        private val queryCustomerSupportRetailStoresInteractor: QueryRetailStoresInteractor,
        private val distanceMatrixProvider: DistanceMatrixProvider,
        private val googleMapsCredentialsProvider: GoogleMapsCredentialsProvider,
        private val getIsTextFoundInSearchInteractor: IsTextFoundInSearchInteractor,
        private val translationsProvider: TranslationsProvider
) : ViewModel() {

    private var googleMapsCredentials: GoogleMapsCredentials? = null
    /**
     * Keeps onLocationChanged to one credentials and distance-matrix chain at a time. Each error
     * or completion path of those chains resets it. A successful distance onNext leaves it set
     * until onComplete.
     */
    private var isDistanceMatrixRequestRunning = false
    /**
     * Filled only by applyDistanceMatrix. While it is empty, onSearchTextChanged queries the
     * interactor instead of filtering locally.
     */
    private val retailStores = ArrayList<CustomerSupportRetailStore>()
    private val eventBus = SingleLiveEvent<Unit>()
    private val viewLiveData = MutableLiveData<CustomerSupportRetailStoresListViewData>()
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()

    init {
        // The view data must exist before the following init calls, because they write through
        // safe calls on viewLiveData.value and would skip their work on null.
        viewLiveData.value = CustomerSupportRetailStoresListViewData()
        getTranslations()
        updateProdFlag()
        getCustomerSupportRetailStores()
        registerGeneralErrorHandler()
    }

    private fun applyDistanceMatrix(distanceMatrix: DistanceMatrixResponse, retailStores: ArrayList<CustomerSupportRetailStore>) {
        // Only the first row is read: one origin, the user location, against all destinations.
        // Element i belongs to store i in the list passed in, which is the distance-sorted order
        // from onLocationChanged. Example: with 30 stores and 25 elements, indexes 0 to 24 get
        // values and 25 to 29 keep theirs.
        val rows = distanceMatrix.rows!![0]
        val rowElements = rows.elements!!
        for (i in 0 until rowElements.size) {
            retailStores[i].distance = rowElements[i].distance?.value
            retailStores[i].time = rowElements[i].duration?.value
        }
        // Only the measured prefix is reordered by the matrix distance, so the unmeasured tail
        // keeps its straight-line order. Stores with a null distance come first, since
        // compareValues ranks null lowest.
        val subList = retailStores.subList(0, rowElements.size)
        subList.sortWith(StoreNameComparator())
        this.retailStores.addAll(retailStores)
    }

    private fun getCustomerSupportRetailStores(searchText: String = "") {
        logger.debug(tag, "getCustomerSupportRetailStores()")
        val disposable = queryCustomerSupportRetailStoresInteractor.execute(searchText)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        { getCustomerSupportRetailStore ->
                            logger.debug(tag, "getCustomerSupportRetailStores(), onNext(), getCustomerSupportRetailStore=$getCustomerSupportRetailStore")
                            // This replaces the list on the shared view-data object. Observers see
                            // the change only through notifyLiveDataObservers.
                            viewLiveData.value?.retailStores = getCustomerSupportRetailStore
                            notifyLiveDataObservers()
                        },
                        { error ->
                            logger.error(tag, "getCustomerSupportRetailStores(), onError(), error=${error?.message}", error)
                            handleException(error)
                        }
                )
        disposable?.let { compositeDisposable.add(it) }
    }

    private fun filterRetailStores(searchText: String): ArrayList<CustomerSupportRetailStore> {
        val searchableText = searchText.lowercase()
        val filteredList = ArrayList<CustomerSupportRetailStore>()
        retailStores.forEach { retailStore ->
            val description = retailStore.description?.lowercase()
            val address = retailStore.address?.lowercase()
            val phone = retailStore.phone?.lowercase()
            // A null field joins as the text "null". Example: description "shop", address null and
            // phone "123" give "shopnullnull123"?
            val searchTextStore = description + address + phone
            // The matching rule belongs to the interactor. It receives the lowercased query and
            // the lowercased joined store text.
            val isFound = getIsTextFoundInSearchInteractor.isTextFound(
                    SearchData(
                            searchableText,
                            searchTextStore
                    )
            )
            if (isFound) {
                filteredList.add(retailStore)
            }
        }
        return filteredList
    }

    private fun getGoogleMapsCredentials(userLocation: LatLng, listOfLocations: ArrayList<LatLng>) {
        val disposable = googleMapsCredentialsProvider.getStream()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ googleMapsCredentials ->
                    this.googleMapsCredentials = googleMapsCredentials
                    // The credentials are cached first, so later location-triggered requests skip
                    // this fetch.
                    getTravelTimeAndDistance(userLocation, listOfLocations)
                }, { error ->
                    logger.error(tag, "getGoogleMapsCredentials(), onError(), error=${error?.message}", error)
                    isDistanceMatrixRequestRunning = false
                }, {
                    logger.debug(tag, "getGoogleMapsCredentials(), onComplete()")
                    // If the stream completes without emitting, the flag is released so a later
                    // location update can retry. After an emission, the distance request owns the
                    // flag.
                    if (this.googleMapsCredentials == null) {
                        isDistanceMatrixRequestRunning = false
                    }
                })
        compositeDisposable.add(disposable)
    }

    private fun getTranslations() {
        val disposable = translationsProvider.getTranslations()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        { translations ->
                            viewLiveData.value?.texts?.update(translations)
                            viewLiveData.value?.generalMessage?.setTranslations(translations)
                            notifyLiveDataObservers()
                        },
                        { error ->
                            logger.error(tag, "getTranslations(), onError(), error=${error?.message}", error)
                        }
                )
        compositeDisposable.add(disposable)
    }

    private fun getTravelTimeAndDistance(userLocation: LatLng, listOfLocations: ArrayList<LatLng>) {
        // Reached only after googleMapsCredentials is set, either from onLocationChanged's else
        // branch or from the credentials onNext.
        val apiKey = googleMapsCredentials!!.apiKey

        val disposable = distanceMatrixProvider.getDistanceMatrix(userLocation, listOfLocations, apiKey)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        { distanceMatrix ->
                            val status = distanceMatrix?.status
                            // A response without a status or without rows is only logged.
                            // distanceMatrix stays null, so the next location update requests it again.
                            if (distanceMatrix == null || status.isNullOrEmpty() || distanceMatrix.rows.isNullOrEmpty()) {
                                logger.debug(tag, "getTravelTimeAndDistance(), onNext(), error=${distanceMatrix?.errorMessage}")
                                isDistanceMatrixRequestRunning = false
                            } else {
                                // A stored matrix makes onLocationChanged skip further requests,
                                // because its guard requires distanceMatrix to be null.
                                viewLiveData.value?.distanceMatrix = distanceMatrix
                                // This is the same list object the view data holds. Sorting it in
                                // applyDistanceMatrix therefore reorders what the screen shows.
                                val retailStoresCopy = viewLiveData.value?.retailStores!!
                                applyDistanceMatrix(distanceMatrix, retailStoresCopy)
                                notifyLiveDataObservers()
                            }
                        },
                        { error ->
                            logger.error(tag, "getTravelTimeAndDistance(), onError(), error=${error?.message}", error)
                            isDistanceMatrixRequestRunning = false
                        },
                        {
                            logger.debug(tag, "getTravelTimeAndDistance(), onComplete()")
                            // On success the flag is released here, on completion, rather than in
                            // onNext.
                            isDistanceMatrixRequestRunning = false
                        }
                )
        compositeDisposable.add(disposable)
    }

    private fun handleException(error: Throwable?) {
        logger.error(tag, "handleException() error=${error?.message}", error)
        // An unknown host maps to the connection-lost message key and any other failure to the
        // generic failure key. A property validation error is saved to storage and returns early,
        // with no message shown here.
        val key = when (error) {
            is UnknownHostException -> "general_message_internet_lost"
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(error)
                return
            }
            else -> "general_message_action_failed"
        }
        showGeneralError(key)
    }

    private fun registerGeneralErrorHandler() {
        propertyValidationExceptionHandler.bindListener(viewLiveData.value?.texts)
        // Storage pushes message keys into showGeneralError through a function reference.
        propertyValidationExceptionHandler.subscribe(::showGeneralError)
    }

    private fun notifyLiveDataObservers() {
        logger.debug(tag, "notifyLiveDataObservers()")

        // The same instance is re-posted, because changes are made in place. postValue dispatches
        // to the main thread, so several calls before dispatch collapse into one delivery.
        viewLiveData.postValue(viewLiveData.value)
    }

    private fun updateProdFlag() {
        // The regular phone number is hidden when the build flavor name contains the LT country
        // flavor name.
        viewLiveData.value?.regularPhoneNumberVisible = !BuildConfig.FLAVOR.contains(CountryFlavor.LT.flavorName)
    }

    /**
     * Shows a general error message. Used as a function reference.
     */
    fun showGeneralError(key: String?) {
        logger.debug(tag, "showGeneralError(), key=$key")
        // A null key is shown as an empty string.
        viewLiveData.value?.generalMessage?.show(key ?: "")
        notifyLiveDataObservers()
    }

    fun getLiveData(): MutableLiveData<CustomerSupportRetailStoresListViewData> {
        logger.debug(tag, "getCustomerSupportRetailStoresListViewLiveData()")

        return viewLiveData
    }

    override fun onCleared() {
        logger.debug(tag, "onCleared()")
        super.onCleared()
        // clear disposes every added subscription, so no callback writes to the view data after
        // the ViewModel is gone.
        compositeDisposable.clear()
    }

    fun onSearchTextChanged(searchText: String) {
        logger.debug(tag, "onSearchTextChanged(), searchText=$searchText")
        // Until a distance matrix has filled the cache, search goes to the interactor with the
        // text. After that, filtering is local and synchronous.
        if (retailStores.isEmpty()) {
            getCustomerSupportRetailStores(searchText)
        } else {
            viewLiveData.value?.retailStores = filterRetailStores(searchText)
        }
        // Observers are notified in both branches. In the query branch, the asynchronous result
        // notifies once more when it arrives.
        notifyLiveDataObservers()
    }

    fun onLocationChanged(networkLocation: Location?) {
        val retailStores = viewLiveData.value?.retailStores!!
        // Runs only when there are stores, a location, no matrix yet and no request running.
        if (retailStores.isNotEmpty() && networkLocation != null && viewLiveData.value?.distanceMatrix == null && !isDistanceMatrixRequestRunning) {
            isDistanceMatrixRequestRunning = true
            val listOfLocations = ArrayList<LatLng>()
            // Sorts the displayed list in place by straight-line distance from the fix, so the
            // first entries are the nearest stores.
            retailStores.sortWith(DistanceComparator(networkLocation))
            // Only the 25 nearest stores are sent to the distance matrix request
            for (i in 0 until retailStores.size) {
                retailStores[i].geo.let {
                    // Latitude and longitude are asserted non-null, so a store without coordinates
                    // throws here.
                    listOfLocations.add(LatLng(it.latitude!!, it.longitude!!))
                }
                if (listOfLocations.size == 25)
                    break
            }
            if (googleMapsCredentials == null) {
                // The Location fix is converted to a LatLng origin for the matrix request.
                getGoogleMapsCredentials(LatLng(networkLocation.latitude, networkLocation.longitude), listOfLocations)
            } else {
                getTravelTimeAndDistance(LatLng(networkLocation.latitude, networkLocation.longitude), listOfLocations)
            }
        }
    }

    class DistanceComparator(private val location: Location) : Comparator<CustomerSupportRetailStore> {
        /**
         * Ascending by distanceFrom for the fixed location. compareValues ranks null before any
         * value.
         */
        override fun compare(o1: CustomerSupportRetailStore, o2: CustomerSupportRetailStore): Int = compareValues(o1.distanceFrom(location), o2.distanceFrom(location))
    }

    class StoreNameComparator : Comparator<CustomerSupportRetailStore> {
        /**
         * Ascending by the distance field that applyDistanceMatrix fills; nulls come first.
         */
        override fun compare(o1: CustomerSupportRetailStore, o2: CustomerSupportRetailStore): Int = compareValues(o1.distance, o2.distance)
    }

    companion object {
        private const val tag = "CustomerSupportRetailStoresListViewModel"
    }
}
