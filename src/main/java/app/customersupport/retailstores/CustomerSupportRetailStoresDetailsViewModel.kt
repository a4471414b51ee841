/*
 * Drives the detail screen of one retail store. It loads the store by id. When the view state
 * holds a nonzero origin latitude, it fetches map credentials once and asks a distance matrix for
 * the travel time and distance. It then merges these with the loaded translations into one
 * formatted time-and-distance text. All results land in a single view-state object that is changed
 * in place and re-posted to observers, while button taps become one-shot events. Every RxJava
 * subscription runs on the io scheduler, delivers on the main thread and is kept in one composite
 * that is cleared when the view model is cleared.
 */
package app.customersupport.retailstores

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.credentials.GoogleMapsCredentials
import customersupport.injection.GoogleMapsCredentialsProvider
import app.di.CountryFlavor
import app.logging.Logger
import app.storage.PropertyValidationException
import app.storage.Storage
import customersupport.retailstores.CustomerSupportRetailStore
import customersupport.retailstores.CustomerSupportRetailStore.Geo
import com.google.android.gms.maps.model.LatLng
import distancematrix.DistanceMatrixResponse
import lt.bite.manobite.BuildConfig
import translations.Translations
import translations.TranslationsProvider
import livedata.SingleLiveEvent
import java.net.UnknownHostException
import distancematrix.DistanceMatrixProvider
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class CustomerSupportRetailStoresDetailsViewModel internal constructor(private val logger: Logger, private val queryCustomerSupportRetailStoreInteractor: QueryCustomerSupportRetailStoresInteractor, private val propertyValidationExceptionHandler: Storage, private val distanceMatrixProvider: DistanceMatrixProvider, private val googleMapsCredentialsProvider: GoogleMapsCredentialsProvider, private val translationsProvider: TranslationsProvider) : ViewModel() {

    /**
     * Collects each stream subscription started here so that onCleared can cancel the pending ones
     * at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * One-shot events: each tap fires once and is left for whoever observes the event to act on,
     * so the tap is not replayed when an observer re-subscribes.
     */
    private val onBackButtonClickEvent = SingleLiveEvent<Unit?>()
    private val onDirectionClickEvent = SingleLiveEvent<Unit?>()
    private val onPhoneClickEvent = SingleLiveEvent<Unit?>()
    private val onBusinessPhoneClickEvent = SingleLiveEvent<Unit?>()
    /**
     * Holds one view-data object that the methods below mutate field by field. The reference
     * itself is set only in init, so observers learn of changes only through
     * notifyLiveDataObservers.
     */
    private val viewStateLiveData = MutableLiveData<CustomerSupportRetailStoresDetailsViewData?>()

    /**
     * Cached after the first successful fetch, so later store loads go straight to the distance
     * request. fetchTravelTimeAndDistance needs this to be non-null because it reads the API key
     * from it.
     */
    private var googleMapsCredentials: GoogleMapsCredentials? = null

    init {
        // Must come first: loadTranslations and initPropertyValidation both read fields of this
        // value, and while it is null their updates would be dropped by the safe calls.
        viewStateLiveData.value = CustomerSupportRetailStoresDetailsViewData()

        loadTranslations()

        initPropertyValidation()
    }

    override fun onCleared() {
        logger.debug(TAG, "onCleared()")
        super.onCleared()
        // Disposes any pending store, credentials, translations and distance requests, so their
        // callbacks no longer touch this view model.
        disposables.clear()
    }

    fun onBackButtonClicked() {
        logger.debug(TAG, "onBackButtonClicked()")
        onBackButtonClickEvent.call()
    }

    fun onPhoneClicked() {
        logger.debug(TAG, "onCustomerSupportRetailStoreDetailsPhoneClicked()")
        onPhoneClickEvent.call()
    }

    fun onBusinessPhoneClicked() {
        logger.debug(TAG, "onCustomerSupportRetailStoreDetailsBusinessPhoneClicked()")
        onBusinessPhoneClickEvent.call()
    }

    fun onDirectionClicked() {
        logger.debug(TAG, "onCustomerSupportRetailStoreDetailsDirectionClicked()")
        onDirectionClickEvent.call()
    }

    fun onWorkingHoursCollapsed() {
        logger.debug(TAG, "onCustomerSupportRetailStoreDetailsWorkingHoursCollapsedClicked()")
        viewStateLiveData.value?.collapsed = false
        notifyLiveDataObservers()
    }

    fun onWorkingHoursExpanded() {
        logger.debug(TAG, "onCustomerSupportRetailStoreDetailsWorkingHoursExpandedClicked()")
        viewStateLiveData.value?.collapsed = true
        notifyLiveDataObservers()
    }

    fun showGeneralError(key: String?) {
        logger.debug(TAG, "showGeneralError(), key=$key")
        viewStateLiveData.value?.generalMessage?.show(key ?: "")
        notifyLiveDataObservers()
    }

    fun loadStore(id: String) {
        logger.debug(TAG, "getCustomerSupportRetailStore()")
        // Loads in the background and handles the result on the main thread, where the view state
        // is mutated. Success goes to onStoreLoaded and failure to onStoreLoadError.
        queryCustomerSupportRetailStoreInteractor.getStream(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onStoreLoaded(it) }, { this.onStoreLoadError(it) })
                ?.let { disposables.add(it) }
    }

    fun getViewStateLiveData(): MutableLiveData<CustomerSupportRetailStoresDetailsViewData?> {
        logger.debug(TAG, "getCustomerSupportRetailStoresDetailsViewLiveData()")
        return viewStateLiveData
    }

    fun getOnBackButtonClickEvent(): SingleLiveEvent<Unit?> {
        logger.debug(TAG, "getOnBackButtonClickEvent()")
        return onBackButtonClickEvent
    }

    fun getOnDirectionClickEvent(): SingleLiveEvent<Unit?> {
        logger.debug(TAG, "getOnCustomerSupportRetailStoreDetailsDirectionClickEvent()")
        return onDirectionClickEvent
    }

    fun getOnPhoneClickEvent(): SingleLiveEvent<Unit?> {
        logger.debug(TAG, "getOnCustomerSupportRetailStoreDetailsPhoneClickEvent()")
        return onPhoneClickEvent
    }

    fun getOnBusinessPhoneClickEvent(): SingleLiveEvent<Unit?> {
        logger.debug(TAG, "getOnCustomerSupportRetailStoreDetailsBusinessPhoneClickEvent()")
        return onBusinessPhoneClickEvent
    }


// -------------------------------------> Callbacks <-------------------------------------

    private fun onStoreLoaded(getCustomerSupportRetailStore: CustomerSupportRetailStore) {
        logger.debug(TAG, "getCustomerSupportRetailStore(), onNext(), getCustomerSupportRetailStore=$getCustomerSupportRetailStore")

        viewStateLiveData.value?.retailStore = getCustomerSupportRetailStore

        // Reads the origin latitude kept in the view state, not the store's. A value of 0.0 counts
        // as no known origin, so no distance is requested and only the address text is refreshed.
        // Otherwise credentials are fetched on the first load and reused afterwards, and both
        // paths end in fetchTravelTimeAndDistance.
        if (viewStateLiveData.value?.latitude != 0.0) {
            if (googleMapsCredentials == null) {
                fetchGoogleMapsCredentials(getCustomerSupportRetailStore.geo)
            } else {
                fetchTravelTimeAndDistance(getCustomerSupportRetailStore.geo)
            }
        } else {
            updateAddressText()
        }

        // Runs on every load whichever distance branch was taken, and the notify that follows
        // publishes the store together with the phone visibility flags.
        updateFlavorVisibility(getCustomerSupportRetailStore.phoneBusiness)
        notifyLiveDataObservers()
    }

    private fun onStoreLoadError(throwable: Throwable?) {
        logger.error(TAG, "getCustomerSupportRetailStore(), onError(), error=${throwable?.message}", throwable)
        handleException(throwable)
    }


// -------------------------------------> Google maps <-------------------------------------

    private fun fetchGoogleMapsCredentials(geo: Geo) {
        // Loading stays shown until the credentials arrive. onCredentialsLoaded clears it, and
        // fetchTravelTimeAndDistance may set it again right after.
        viewStateLiveData.value?.loading = true
        notifyLiveDataObservers()
        disposables.add(googleMapsCredentialsProvider.getStream()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onCredentialsLoaded(geo, it) }, { onCredentialsError(it) }))
    }

    private fun onCredentialsLoaded(geo: Geo, getGoogleMapsCredentials: GoogleMapsCredentials) {
        logger.debug(TAG, "getGoogleMapsCredentials(), onNext()")
        viewStateLiveData.value?.loading = false
        notifyLiveDataObservers()
        // Stored before the distance call because fetchTravelTimeAndDistance takes the API key
        // from this field rather than from a parameter.
        googleMapsCredentials = getGoogleMapsCredentials
        fetchTravelTimeAndDistance(geo)
    }

    private fun onCredentialsError(throwable: Throwable?) {
        logger.error(TAG, "getGoogleMapsCredentials(), onError(), error=${throwable?.message}", throwable)
        viewStateLiveData.value?.loading = false
        notifyLiveDataObservers()
        handleException(throwable)
    }


// -------------------------------------> Translations <-------------------------------------

    private fun loadTranslations() {
        // Starts in init, so it can finish before or after the store and distance results. That is
        // why onTranslationsLoaded reruns updateAddressText.
        disposables.add(translationsProvider.getTranslations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onTranslationsLoaded(it) }, { onTranslationsError(it) }))
    }

    private fun onTranslationsLoaded(it: Translations) {
        viewStateLiveData.value?.texts?.update(it)
        viewStateLiveData.value?.generalMessage?.setTranslations(it)
        updateAddressText()
        notifyLiveDataObservers()
    }

    private fun onTranslationsError(it: Throwable?) {
        // A failure is only logged. The texts are left unchanged, and no message is shown.
        logger.debug(TAG, "getTranslations(), onError()")
    }


// -------------------------------------> Distance matrix <-------------------------------------

    private fun fetchTravelTimeAndDistance(geo: Geo) {
        // Does nothing when the store has no coordinates, which leaves the loading flag and the
        // address text untouched.
        if (viewStateLiveData.value != null && geo.latitude != null && geo.longitude != null) {
            viewStateLiveData.value?.loading = true
            notifyLiveDataObservers()

            // The origin is the position kept in the view state, and the single destination is the
            // store.
            val origin = LatLng(viewStateLiveData.value!!.latitude, viewStateLiveData.value!!.longitude)
            val destinations = ArrayList<LatLng>()
            destinations.add(LatLng(geo.latitude, geo.longitude))

            disposables.add(distanceMatrixProvider.getDistanceMatrix(origin, destinations, googleMapsCredentials?.apiKey!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onTravelTimeLoaded(it) }, { onTravelTimeError(it) }))
        }
    }

    private fun onTravelTimeLoaded(distanceMatrix: DistanceMatrixResponse?) {
        logger.debug(TAG, "getTravelTimeAndDistance(), onNext(), distanceMatrix=$distanceMatrix")
        // Only the first element of the first row is used, matching the one origin and one
        // destination that were sent. A missing or empty row list leaves distance and time
        // unchanged, but loading is still cleared below.
        if (distanceMatrix?.rows != null && !distanceMatrix.rows!!.isEmpty()) {
            val elements = distanceMatrix.rows!![0].elements!!
            val duration = elements[0].duration?.value
            val distance = elements[0].distance?.value
            viewStateLiveData.value?.distance = distance!!
            viewStateLiveData.value?.time = duration!!
            updateAddressText()
        }

        viewStateLiveData.value?.loading = false
        notifyLiveDataObservers()
    }

    private fun onTravelTimeError(throwable: Throwable?) {
        logger.error(TAG, "getTravelTimeAndDistance(), onError(), error=${throwable?.message}", throwable)
        viewStateLiveData.value?.loading = false
        notifyLiveDataObservers()
        handleException(throwable)
    }

    private fun updateAddressText() {
        // Waits for both loaded texts and a nonzero distance, since formatting needs the texts.
        // Whichever of translations or distance arrives last produces the text.
        if (!viewStateLiveData.value?.texts?.isEmpty()!!) {
            if (viewStateLiveData.value?.distance != 0) {
                // Copies the numbers into the store so that its own formatters can use them.
                viewStateLiveData.value?.retailStore?.distance = viewStateLiveData.value!!.distance
                viewStateLiveData.value?.retailStore?.time = viewStateLiveData.value!!.time

                val time = viewStateLiveData.value?.retailStore?.formatTime(viewStateLiveData.value!!.texts)
                val distance = viewStateLiveData.value?.retailStore?.formatDistance(viewStateLiveData.value!!.texts)

                // For example, a formatted time of 12 min and a distance of 3 km give the text 12
                // min (3 km).
                viewStateLiveData.value?.timeAndDistance = String.format("%s (%s)", time, distance)
            }
        }
    }

    private fun updateFlavorVisibility(phoneBusiness: String?) {
        // Here in means substring: this is true when flavorName occurs within the build flavor. In
        // this branch the regular number is always hidden. Other flavors only hide the business
        // number and leave showNumber as it was.
        if (CountryFlavor.LT.flavorName in BuildConfig.FLAVOR) {
            if (phoneBusiness != null) {
                viewStateLiveData.value?.showNumber = false
                viewStateLiveData.value?.showBusinessNumber = true
            } else {
                viewStateLiveData.value?.showNumber = false
                viewStateLiveData.value?.showBusinessNumber = false
            }
        } else {
            viewStateLiveData.value?.showBusinessNumber = false
        }
    }

    private fun notifyLiveDataObservers() {
        logger.debug(TAG, "notifyLiveDataObservers()")
        // Re-posts the same object because its fields were changed in place, so the value
        // reference alone never changes. postValue delivers on the main thread, and several posts
        // made before delivery reach observers as one.
        viewStateLiveData.postValue(viewStateLiveData.value)
    }

    private fun handleException(throwable: Throwable?) {
        logger.error(TAG, "handleException() error=${throwable?.message}", throwable)
        val textKey: String
        // Lost connectivity and any other error show a keyed general message. Property validation
        // errors are saved to storage instead and show no message here.
        when (throwable) {
            is UnknownHostException -> {
                textKey = "general_message_internet_lost"
                showGeneralError(textKey)
            }
            is PropertyValidationException -> {
                propertyValidationExceptionHandler.save(throwable)
            }
            else -> {
                textKey = "general_message_action_failed"
                showGeneralError(textKey)
            }
        }
    }


// -------------------------------------> Property Validation <-------------------------------------

    private fun initPropertyValidation() {
        // Binds the texts of the initial view state, and every key the storage emits is shown as a
        // general error.
        propertyValidationExceptionHandler.bindListener(viewStateLiveData.value?.texts)
        propertyValidationExceptionHandler.subscribe({ this.showGeneralError(it) })
    }

    companion object {

        private const val TAG = "CustomerSupportRetailStoresDetailsViewModel"
    }
}
